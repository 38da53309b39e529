/*
 * Declares the lifecycle, result, state, key and back callbacks that ActivityManager passes on.
 * YswPlayerActivity forwards each of its own overrides through ActivityManager to every
 * implementation, in the order they were registered.
 */
package com.almeza.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The activity callbacks that ActivityManager hands on to each registered listener.
 */
public interface ActivityListener {

    void onCreate(Bundle bundle);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration configuration);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * Return true to mark the key as consumed. ActivityManager ORs all the answers, so a single
     * true is enough.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void onBackPressed();
}
