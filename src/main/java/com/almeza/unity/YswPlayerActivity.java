/*
 * Hosts the Unity player and forwards every lifecycle, result, state and key callback to
 * ActivityManager, each after the superclass call. onCreate stores itself as the shared activity
 * before anything reads it, lays the splash over the player, and creates the channel agent before
 * the onCreate fan-out. Back presses reach only the listeners: onKeyDown consumes the back key,
 * and onBackPressed skips the superclass.
 */
package com.almeza.unity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.almeza.android.ActivityManager;
import com.almeza.channel.ChannelAgent;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: runs the Unity player and hands its callbacks on through ActivityManager.
 */
public class YswPlayerActivity extends Activity {

    /**
     * Built in onCreate. The player is the content view that the splash covers.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ChannelAgent.getInstance, because creating the agent and reading config
        // through ConfigHelper both reach the activity through ActivityManager.
        ActivityManager.setActivity(this);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Runs after setContentView, so the splash is added on top of the player rather than
        // replacing it.
        Splash.getInstance().show(this);

        // The agent is created and registered first, so that it hears onCreate.
        ChannelAgent.getInstance();
        ActivityManager.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityManager.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityManager.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityManager.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityManager.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ActivityManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ActivityManager.onRestoreInstanceState(savedInstanceState);
    }

    // The back key is consumed here, so the Activity does not also fire onBackPressed for it.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Listeners are asked first. Because of the short-circuit ||, super.onKeyDown runs only
        // for a key that no listener took and that is not back, for example volume up when every
        // listener returns false.
        return ActivityManager.onKeyDown(keyCode, event)
                || keyCode == KeyEvent.KEYCODE_BACK
                || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so the Activity's own back handling, which would finish it,
        // never runs. The listeners alone decide what back does.
        ActivityManager.onBackPressed();
    }
}
