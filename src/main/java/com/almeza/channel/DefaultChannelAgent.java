/*
 * Fallback channel agent. It reports initialization as successful at once and reads its channel ID
 * and init URL from the config resources. Every other request only writes a warning to the log, so
 * the game's listener hears nothing from login, logout, pay or the other calls.
 */
package com.almeza.channel;

import android.util.Log;

/**
 * The agent used when no channel agent is configured. No channel SDK stands behind it.
 */
public class DefaultChannelAgent extends ChannelAgent {

    /**
     * Logs under one fixed tag, naming the call that had no channel behind it.
     */
    private void noChannel(String call) {
        Log.w("YSW ChannelAgent", call + ": no channel is set");
    }

    @Override
    public String getChannelID() {
        return ConfigHelper.getChannelID();
    }

    @Override
    public String getInitUrl() {
        return ConfigHelper.getChannelInitUrl();
    }

    @Override
    public void initialize() {
        // Reports success immediately, so the listener hears onInitialized(true), as GameTest
        // checks.
        triggerInitializedEvent(true);
    }

    @Override
    public void login(String thisServerID) {
        noChannel("login");
    }

    @Override
    public void logout(String thisServerID) {
        noChannel("logout");
    }

    @Override
    public void pay(String orderInfo, String thisServerID, String productID, double productPriceInCent) {
        noChannel("pay");
    }

    @Override
    public void commonUToS(String title, String userInfo, final String UnityObjectName) {
        noChannel("commonUToS");
    }

    @Override
    public String getAgentID() {
        return "";
    }

    @Override
    public String getSdkInfo(String title) {
        return "";
    }

    @Override
    public void extrascallback(String jsonStr, final String UnityObjectName) {
        noChannel("extrascallback");
    }
}
