// Stand-in for the channel SDK's Extend. Not the SDK itself.
package com.dijiboxiaomi;

public class Extend {

    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public String getChannelType() {
        return "standin";
    }
}
