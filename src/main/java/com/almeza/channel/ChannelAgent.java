/*
 * Base for channel SDK adapters: getInstance reads the "agent_class" config entry, builds that
 * class by reflection or falls back to DefaultChannelAgent, and registers the one instance with
 * ActivityManager so it receives the activity callbacks below. Game-facing calls such as login,
 * pay and the report methods come in through the abstract and default methods. Subclasses answer
 * back through the protected trigger methods, which forward to the ChannelListener given to
 * setEventListener. Lifecycle and reporting hooks are empty here, so a subclass overrides only
 * what its SDK needs.
 */
package com.almeza.channel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.almeza.android.ActivityListener;
import com.almeza.android.ActivityManager;
import com.almeza.android.GameWebView;
import com.almeza.unity.Splash;

public abstract class ChannelAgent implements ActivityListener {

    /**
     * Created lazily by getInstance and never cleared afterwards.
     */
    private static ChannelAgent instance = null;

    /**
     * The configured class must extend ChannelAgent and have a public no-argument constructor. An
     * unknown class, a failing constructor or a failed cast throws into the catch, which only
     * logs, and the default agent is used instead. Registration sits inside the null check, so the
     * listener is added only on the first call.
     */
    public static ChannelAgent getInstance() {
        if (instance == null) {
            try {
                ActivityManager.getActivity().getPackageName();
                String className = ConfigHelper.getConfig("agent_class");
                if (className.length() > 0){
                    Class<?> destClass = Class.forName(className);
                    if (destClass != null) {
                        Log.i("YSW ChannelAgent", "Create the ChannelAgent:" + className);
                        instance = (ChannelAgent) destClass.newInstance();
                    }else{
                        Log.e("YSW ChannelAgent", "className = " + className);
                    }
                }else{
                    Log.e("YSW ChannelAgent", "agent_class length <= 0");
                }
            } catch (Exception e) {
                Log.e("YSW ChannelAgent", e.getMessage());
            }

            // Reached both when no class name was configured and when reflection threw, so the
            // caller gets a fallback agent rather than null.
            if (instance == null) {
                Log.i("YSW ChannelAgent", "Can not find the agent_class, create the default.");
                instance = new DefaultChannelAgent();
            }

            ActivityManager.registerListener(instance);
        }

        return instance;
    }

    /**
     * Overwritten with the system clipboard service on each successful copy.
     */
    public static ClipboardManager clipboard;

    /**
     * Copies only when title is exactly "copytexttosdk" and str is non-empty; any other title, or
     * a null or empty str, does nothing. A null title throws, since equals is called on it.
     */
    public void copyTextToClipboard(String title, String str) {
        if (title.equals("copytexttosdk")) {
            if (str != null && str.length() != 0) {
                clipboard = (ClipboardManager) ActivityManager.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("data", str);
                clipboard.setPrimaryClip(clip);
            }
        }
    }

    /**
     * Target of every trigger method, none of which checks it for null, so setEventListener must
     * run before a subclass fires any event.
     */
    private ChannelListener eventListener;

    /**
     * 当进行完SDK初始化后，需要通过此接口收集event
     *
     * @param listener 事件监听者
     */
    public void setEventListener(ChannelListener listener) {
        eventListener = listener;
    }

    /**
     * 渠道信息
     *
     * @return 渠道ID
     */
    public abstract String getChannelID();

    /**
     * 初始化接口
     *
     * @return URL地址
     */
    public abstract String getInitUrl();

    /// SDK初始化
    public abstract void initialize();

    /**
     * SDK登陆
     *
     * @param thisServerID 服务器ID
     */
    public abstract void login(String thisServerID);

    /**
     * SDK退出
     *
     * @param thisServerID 服务器ID
     */
    public abstract void logout(String thisServerID);

    /**
     * SDK进行支付
     *
     * @param orderInfo 订单
     * @param thisServerID 服务器ID
     * @param productID 商品ID
     * @param productPriceInCent 商品价格
     */
    public abstract void pay(String orderInfo, String thisServerID, String productID, double productPriceInCent);

    /**
     * 上报进入新的服
     *
     * @param userInfo 用户信息
     */
    public void reportEnterZone(String userInfo) {
    }

    /**
     * 上报创建一个新角色
     *
     * @param userInfo 用户信息
     */
    public void reportCreateRole(String userInfo) {
    }

    /**
     * 上报角色登陆
     *
     * @param userInfo 用户信息
     */
    public void reportLoginRole(String userInfo) {
    }

    /**
     * 上报角色退出
     *
     * @param userInfo 用户信息
     */
    public void reportLogoutRole(String userInfo) {
    }

    /**
     * 上报角色升级
     *
     * @param userInfo 用户信息
     */
    public void reportLevelUp(String userInfo) {
    }

    /**
     * 通用的Unity到SDK调用。异步处理完毕后，应该调用unitySendMessage方法
     * 填写UnityObjectName/UnityObjectMethod返回给Unity。
     *
     * @param title    异步操作的ID
     * @param userInfo 用户信息
     */
    public abstract void commonUToS(String title, String userInfo, final String UnityObjectName);

    /**
     * SDK渠道ID获取接口
     *
     * @return 渠道ID
     */
    public abstract String getAgentID();
    /**
     * 获取扩展映射
     *
     * @return 扩展映射
     */
    public abstract String getSdkInfo(String title);

    public abstract void extrascallback(String jsonStr, final String UnityObjectName);

    /**
     * 获取当前的dlc版本信息
     */
    public String loadFileForPackage(String apkname){
        return "";
    }

    public boolean checkUseObb(){
        return false;
    }

    public String getObbDecoPath(){
        return "";
    }

    /**
     * Final, so every agent removes the splash the same way; triggerInitializedEvent calls it
     * after notifying the listener.
     */
    public final void DeleteSplash(){
        Splash.getInstance().DeleteSplash();
    }

    /**
     * 调用Unity异步方法
     *
     * @param gameObject 异步操作监听者
     * @param methodName 异步操作方法名
     * @param title      异步操作ID
     */
    public static void unitySendMessage(String gameObject, String methodName, String title) {
        // The third argument reaches Unity as the message string passed to methodName on
        // gameObject.
        UnityPlayer.UnitySendMessage(gameObject, methodName, title);
    }


    ///
    /// 下面自定义事件方法
    ///

    protected final void triggerInitializedEvent(boolean bIsOk) {
        // The listener hears the result before the splash is removed, and the splash is removed
        // whether bIsOk is true or false.
        eventListener.onInitialized(bIsOk);

        DeleteSplash();
    }

    protected final void triggerLoginEvent(String userInfo) {
        eventListener.onLogin(userInfo);
    }

    protected final void triggerLogoutEvent() {
        eventListener.onLogout();
    }

    protected final void triggerExitEvent() {
        eventListener.onExit();
    }

    protected final void triggerCommonEvent(String title, String thisServerID) {
        eventListener.onCommonSToU(title, thisServerID);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leads to onExit only while the game web view is closed; while it is open,
        // the key does nothing here. Every key, back included, gets false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!GameWebView.isopen) {
                onExit();
            }
        }

        return false;
    }

    // 返回键触发

    public void onBackPressed() {
    }


    /**
     * The default exit only notifies the listener; MainAgent replaces this with an SDK exit flow.
     */
    public void onExit() {
        triggerExitEvent();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {

    }


    public void onConfigurationChanged(Configuration configuration) {

    }


    public void onCreate(Bundle bundle) {

    }


    public void onDestroy() {

    }


    public void onPause() {

    }


    public void onRestart() {

    }


    public void onResume() {

    }


    public void onStart() {

    }


    public void onStop() {

    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }
}
