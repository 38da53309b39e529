/*
 * Callback contract from the channel agent to the game. GameTest records each call to check what
 * the agent reported.
 */
package com.almeza.channel;

/**
 * The game's side of the channel: it hears what the SDK did. The game hands it in with
 * ChannelAgent.setEventListener.
 */
public interface ChannelListener {

    void onInitialized(boolean isOk);

    void onLogin(String userInfo);

    void onLogout();

    void onExit();

    void onCommonSToU(String title, String thisServerID);
}
