/*
 * Splash screen on a white background. When the SDK's splash base reports that the splash has
 * stopped, it starts YswPlayerActivity and finishes itself.
 */
package com.almeza.channelsdk;

import android.content.Intent;
import android.graphics.Color;

import com.dijiboxiaomi.GameSplashActivity;
import com.almeza.unity.YswPlayerActivity;

// 游戏运行时的启动窗口Activity
/**
 * 增加代理后，当游戏需要配置启动图
 * 可以定义一个Activity接入，运行时会自动加载Unity
 */

public class SplashActivity extends GameSplashActivity {

    // 启动窗口Activity退出后触发此方法
    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, YswPlayerActivity.class));
        finish();
    }

    // 启动窗口中的背景色
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
