/*
 * Keeps one process-wide Activity reference and a static list of listeners, and passes each
 * activity callback on to every listener in that list. YswPlayerActivity calls setActivity first
 * in onCreate and then forwards every override here. A listener therefore hears a callback only if
 * it was registered before that callback ran. ConfigHelper and Splash read the activity back
 * through getActivity, so they depend on setActivity having run.
 */
package com.almeza.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the game's current activity and hands each of its callbacks on to every registered
 * listener.
 */
public class ActivityManager {

    /**
     * Stays null until setActivity is called; until then getActivity returns null.
     */
    private static Activity activity;

    /**
     * Static, so it outlives any single activity. Callbacks reach listeners in registration order,
     * and nothing ever removes an entry.
     */
    private static final List<ActivityListener> listeners = new ArrayList<>();

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity current) {
        activity = current;
    }

    public static void registerListener(ActivityListener listener) {
        // There is no duplicate check: a listener registered twice hears every callback twice.
        listeners.add(listener);
    }

    public static void onCreate(Bundle bundle) {
        // The list is read at call time, so a listener registered later during the same onCreate
        // does not get this call.
        for (ActivityListener listener : listeners) listener.onCreate(bundle);
    }

    public static void onStart() {
        for (ActivityListener listener : listeners) listener.onStart();
    }

    public static void onRestart() {
        for (ActivityListener listener : listeners) listener.onRestart();
    }

    public static void onResume() {
        for (ActivityListener listener : listeners) listener.onResume();
    }

    public static void onPause() {
        for (ActivityListener listener : listeners) listener.onPause();
    }

    public static void onStop() {
        for (ActivityListener listener : listeners) listener.onStop();
    }

    public static void onDestroy() {
        for (ActivityListener listener : listeners) listener.onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        for (ActivityListener listener : listeners) listener.onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityListener listener : listeners) listener.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityListener listener : listeners) listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onConfigurationChanged(Configuration configuration) {
        for (ActivityListener listener : listeners) listener.onConfigurationChanged(configuration);
    }

    public static void onSaveInstanceState(Bundle outState) {
        for (ActivityListener listener : listeners) listener.onSaveInstanceState(outState);
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        for (ActivityListener listener : listeners) listener.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * True when any listener consumed the key.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The non-short-circuit |= calls every listener even after one has returned true. For
        // example, answers of false, true, false give true, and all three listeners are called.
        for (ActivityListener listener : listeners) handled |= listener.onKeyDown(keyCode, event);
        return handled;
    }

    public static void onBackPressed() {
        for (ActivityListener listener : listeners) listener.onBackPressed();
    }
}
