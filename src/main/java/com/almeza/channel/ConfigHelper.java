/*
 * Looks up channel settings as app string resources, by name, through the activity held in
 * ActivityManager.
 */
package com.almeza.channel;

import android.app.Activity;

import com.almeza.android.ActivityManager;

/**
 * The channel config: string resources of the app, read by name.
 */
public class ConfigHelper {

    /**
     * @return the entry's value, or null when there is no such entry
     */
    public static String getConfig(String key) {
        Activity activity = ActivityManager.getActivity();
        // getIdentifier returns 0 when no string resource has that name, and the null branch below
        // handles that case.
        int id = activity.getResources().getIdentifier(key, "string", activity.getPackageName());
        return id == 0 ? null : activity.getString(id);
    }

    public static String getChannelID() {
        return getConfig("channel_id");
    }

    public static String getChannelInitUrl() {
        return getConfig("channel_init_url");
    }
}
