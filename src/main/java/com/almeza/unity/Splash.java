/*
 * Puts a full-screen image on top of the activity's content and later removes it on the UI thread.
 * One shared instance holds the view between show and DeleteSplash. DeleteSplash finds the
 * activity through ActivityManager, so setActivity must have run before it is called.
 */
package com.almeza.unity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.almeza.android.ActivityManager;
import com.junyou.qhwy.R;

/**
 * The splash image over the Unity player, shown until the channel is initialized.
 */
public class Splash {

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static Splash instance = null;

    private ImageView splashView;

    public static Splash getInstance() {
        if (instance == null) {
            instance = new Splash();
        }
        return instance;
    }

    public void show(Activity activity) {
        splashView = new ImageView(activity);
        splashView.setImageResource(R.drawable.splash);
        splashView.setScaleType(ImageView.ScaleType.FIT_XY);
        // addContentView stacks the image over the Unity player set by setContentView. The content
        // frame therefore holds two children until the splash is removed.
        activity.addContentView(splashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // Removes the splash on the UI thread. A second call finds nothing to remove.
    public void DeleteSplash() {
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (splashView != null) {
                    ((ViewGroup) splashView.getParent()).removeView(splashView);
                    splashView = null;
                }
            }
        });
    }
}
