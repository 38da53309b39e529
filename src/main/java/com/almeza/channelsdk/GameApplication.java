/*
 * Application class whose onCreate only defers to the SDK's base application.
 */
package com.almeza.channelsdk;

/**
 * 游戏入口类增加代理
 */

public class GameApplication extends com.dijiboxiaomi.GameApplication {

    @Override
    public void onCreate()
    {
        super.onCreate();
    }
	
}
