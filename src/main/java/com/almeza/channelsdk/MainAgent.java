/*
 * Adapts the channel SDK to ChannelAgent. onCreate registers the SDK notifiers and initializes the
 * SDK on the UI thread. The game-facing calls (login, logout, pay, role reports, exit) post work
 * to the UI thread, and that work turns JSON strings from the game into SDK objects. Results come
 * back through the notifiers set up in initQkNotifiers: login, logout and account-switch outcomes
 * go to Unity through the trigger methods, while init, pay and exit-failure outcomes are only
 * logged. The static is_login and is_logut flags stop repeated login or logout calls from reaching
 * the SDK, and the notifiers clear them. Activity lifecycle callbacks are forwarded to the SDK.
 */
package com.almeza.channelsdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dijiboxiaomi.Extend;
import com.dijiboxiaomi.Payment;
import com.dijiboxiaomi.Platform;
import com.dijiboxiaomi.Sdk;
import com.dijiboxiaomi.User;
import com.dijiboxiaomi.entity.GameRoleInfo;
import com.dijiboxiaomi.entity.OrderInfo;
import com.dijiboxiaomi.entity.UserInfo;
import com.dijiboxiaomi.notifier.ExitNotifier;
import com.dijiboxiaomi.notifier.InitNotifier;
import com.dijiboxiaomi.notifier.LoginNotifier;
import com.dijiboxiaomi.notifier.LogoutNotifier;
import com.dijiboxiaomi.notifier.PayNotifier;
import com.dijiboxiaomi.notifier.SwitchAccountNotifier;
import com.almeza.android.ActivityManager;
import com.almeza.channel.ChannelAgent;
import com.almeza.channel.ConfigHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道接入，通过ChannelAgent接口实现
 */

public class MainAgent extends ChannelAgent {
    private String productCode = "YOUR_PRODUCT_CODE"; // 游戏productCode
    private String productKey = "YOUR_PRODUCT_KEY"; // 游戏productKey

    /**
     * Set only by initialize, from the "channel_sdk_debug" config entry. Nothing resets it to
     * false.
     */
    public static Boolean is_debug = false;

    @Override
    public String getChannelID() {
        return ConfigHelper.getChannelID();
    }

    @Override
    public String getInitUrl() {
        return ConfigHelper.getChannelInitUrl();
    }

    /**
     * Every message here is logged at error level under the tag "Ysw", whatever its severity.
     */
    public void logs(String str) {
        Log.e("Ysw", str);
    }

    /**
     * Reports success to Unity without waiting for the SDK, whose own init starts in onCreate and
     * whose outcome the InitNotifier only logs. Because the report is posted to the UI thread, the
     * splash removal that follows it also runs there.
     */
    @Override
    public void initialize() {
        // Any value other than exactly "true" leaves the flag as it was.
        if (ConfigHelper.getConfig("channel_sdk_debug").equals("true")) {
            is_debug = true;
        }

        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                triggerInitializedEvent(true);
            }
        });
    }

    /**
     * Guards login. It is set true when a login is sent to the SDK. It is set false by a login
     * cancel or failure, by a logout success and by every switch-account outcome. A login success
     * leaves it true, so later login calls are ignored until one of those resets it.
     */
    public static Boolean is_login = false;

    @Override
    public void login(String thisServerID) {
        logs("login ------------>>: " + thisServerID);

        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked and set on the UI thread, so two quick login calls queue there and only
                // the first reaches the SDK.
                if (!is_login) {
                    is_login = true;
                    logs("login ------------>>: is_login = true");

                    // 登录
                    User.getInstance().login(ActivityManager.getActivity());
                }
            }
        });
    }

    /**
     * Guards logout the same way: set when a logout is sent, and cleared by a logout success or
     * failure and by every switch-account outcome.
     */
    public static Boolean is_logut = false;

    @Override
    public void logout(String thisServerID) {
        logs("logout ------------>>: " + thisServerID);

        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!is_logut) {
                    is_logut = true;
                    logs("logout ------------>>: logout = true");

                    // 注销
                    User.getInstance().logout(ActivityManager.getActivity());
                }
            }
        });
    }

    /**
     * The first argument is a JSON object of role and product fields. A missing key or a
     * non-integer "Ratio" throws inside run, and the exception is only printed. In that case no
     * payment starts and nothing goes back to Unity.
     */
    @Override
    public void pay(final String userInfo, final String thisServerID, final String productID, final double productPriceInCent) {
        logs("YswPay: " + userInfo);
        logs("thisServerID: " + thisServerID);

        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject mInfoJson = new JSONObject(userInfo);
                    String productName = mInfoJson.getString("ProductName");
                    String productDesc = mInfoJson.getString("ProductDesc");
                    String RoleID = mInfoJson.getString("RoleID");
                    String RoleName = mInfoJson.getString("RoleName");
                    int exchangeRatio = Integer.parseInt(mInfoJson.getString("Ratio"));
                    String RoleLevel = mInfoJson.getString("RoleLevel");
                    String ServerID = mInfoJson.getString("ZoneID");
                    String ServerName = mInfoJson.getString("ZoneName");
                    String GuildName = mInfoJson.getString("GuildName");
                    String Diamond = mInfoJson.getString("Diamond");
                    String VIP = mInfoJson.getString("VIP");
                    String CreateTime = mInfoJson.getString("CreateTime");
                    String RechargeType = mInfoJson.getString("RechargeType");
                    String UserID = mInfoJson.getString("UserID");

                    // Example: ZoneID "3", channel "c1", RechargeType "1", UserID "u9", price 6.0
                    // and RoleID "r2" give the order ID "3|c1|1|u9|6.0|r2|" followed by the
                    // current time in milliseconds; the float prints through %s as "6.0".
                    float currentPriceYuan = (float) productPriceInCent;
                    // 获取订单号
                    String mOrderID = String.format("%s|%s|%s|%s|%s|%s|%s",
                            ServerID,
                            getChannelID(),
                            RechargeType,
                            UserID,
                            currentPriceYuan,
                            RoleID,
                            System.currentTimeMillis());

                    GameRoleInfo gameRoleInfo = new GameRoleInfo();
                    // The role's server ID comes from the thisServerID argument, whereas the order
                    // ID above uses the JSON "ZoneID".
                    gameRoleInfo.setServerID(thisServerID);
                    gameRoleInfo.setServerName(ServerName);
                    gameRoleInfo.setGameRoleName(RoleName);
                    gameRoleInfo.setGameRoleID(RoleID);
                    gameRoleInfo.setGameUserLevel(RoleLevel);
                    gameRoleInfo.setVipLevel(VIP);
                    gameRoleInfo.setGameBalance(Diamond);
                    gameRoleInfo.setPartyName(GuildName);
                    gameRoleInfo.setRoleCreateTime(CreateTime);

                    OrderInfo orderInfo = new OrderInfo();
                    // The same composite string goes in as both the CP order ID and the extras
                    // parameter.
                    orderInfo.setCpOrderID(mOrderID);
                    orderInfo.setGoodsName(productName);
                    orderInfo.setGoodsDesc(productDesc);
                    // The amount gets productPriceInCent unchanged; only the count is scaled by
                    // the ratio.
                    orderInfo.setAmount(productPriceInCent);
                    // The cast applies after the multiply. E.g. 6.5 with ratio 10 gives 65.
                    orderInfo.setCount((int) (productPriceInCent * exchangeRatio));
                    orderInfo.setGoodsID(productID);
                    orderInfo.setExtrasParams(mOrderID);

                    Payment.getInstance().pay(ActivityManager.getActivity(), orderInfo, gameRoleInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Common calls from Unity are accepted and ignored, so no reply reaches UnityObjectName.
     */
    @Override
    public void commonUToS(String title, String gameServerID, final String UnityObjectName) {
    }

    /**
     * Replaces the base exit without calling it, so triggerExitEvent is not fired here. Quitting
     * goes through the SDK's exit, whose success handler ends the process.
     */
    @Override
    public void onExit() {
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the SDK draws its own exit dialog, exit is called right away. Otherwise this
                // dialog asks first, and because the cancel button has no listener it only closes
                // the dialog.
                if (Platform.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit(ActivityManager.getActivity());
                } else {
                    // 手动绘制界面
                    new AlertDialog.Builder(ActivityManager.getActivity())
                            .setTitle("退出")
                            .setMessage("是否退出游戏?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Sdk.getInstance().exit(ActivityManager.getActivity());
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });
    }

    /**
     * Entering a zone and logging out a role are only logged; no role data goes to the SDK for
     * them.
     */
    @Override
    public void reportEnterZone(String userInfo) {
        logs("reportEnterZone : " + userInfo.toString());
    }

    /**
     * Type codes for submitExtraData: 0 for role creation, 1 for role login and 2 for level up.
     */
    @Override
    public void reportCreateRole(String userInfo) {
        logs("reportCreateRole : " + userInfo.toString());
        submitExtraData(0, userInfo);
    }

    @Override
    public void reportLoginRole(String userInfo) {
        logs("reportLoginRole : " + userInfo.toString());
        submitExtraData(1, userInfo);
    }

    @Override
    public void reportLogoutRole(String userInfo) {
        logs("reportLogoutRole : " + userInfo.toString());
    }

    @Override
    public void reportLevelUp(String userInfo) {
        logs("reportLevelUp : " + userInfo.toString());
        submitExtraData(2, userInfo);
    }

    /**
     * This channel supplies no agent ID or SDK info; both methods return an empty string for every
     * input.
     */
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
    }

    /**
     * Parses the role JSON and hands it to the SDK as a GameRoleInfo. Only type 0 marks the role
     * as newly created, so 1, 2 or any other value is sent as an update. A missing key makes
     * getString throw; the exception is printed and nothing is reported.
     */
    private void submitExtraData(final int type, final String userInfo) {
        logs("type : " + type + " userInfo : " + userInfo);

        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject mUserInfo = new JSONObject(userInfo);
                    String RoleID = mUserInfo.getString("RoleID");
                    String RoleLevel = mUserInfo.getString("RoleLevel");
                    String RoleName = mUserInfo.getString("RoleName");
                    String ServerID = mUserInfo.getString("ZoneID");
                    String ServerName = mUserInfo.getString("ZoneName");
                    String GuildName = mUserInfo.getString("GuildName");
                    String CreateTime = mUserInfo.getString("CreateTime");
                    String Diamond = mUserInfo.getString("Diamond");
                    String VIP = mUserInfo.getString("VIP");

                    // 创建GameRole并赋值
                    GameRoleInfo gameRole = new GameRoleInfo();
                    gameRole.setServerID(ServerID);
                    gameRole.setServerName(ServerName);
                    gameRole.setGameRoleName(RoleName);
                    gameRole.setGameRoleID(RoleID);
                    gameRole.setGameUserLevel(RoleLevel);
                    gameRole.setVipLevel(VIP);
                    gameRole.setGameBalance(Diamond);
                    gameRole.setGameUserLevel(RoleLevel);
                    gameRole.setPartyName(GuildName);
                    gameRole.setRoleCreateTime(CreateTime);
                    // 以下是额外需要上报的数据
                    gameRole.setPartyId(""); // 工会ID
                    gameRole.setGameRoleGender("0"); // 角色性别
                    gameRole.setGameRolePower("0"); // 角色战力，建议为数值型
                    gameRole.setPartyRoleId("0"); // 角色在工会中的ID
                    gameRole.setPartyRoleName("0"); // 角色在工会中的名称
                    gameRole.setProfessionId("0"); // 角色职业ID
                    gameRole.setProfession("0"); // 角色职业名称
                    gameRole.setFriendlist("无"); // 好友列表

                    if (type == 0) { // 创建角色
                        User.getInstance().setGameRoleInfo(ActivityManager.getActivity(), gameRole, true); // 创建角色调用true，其他false
                    } else { // 登录、升级
                        User.getInstance().setGameRoleInfo(ActivityManager.getActivity(), gameRole, false); // 创建角色调用true，其他false
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Runs when the listener is told the activity was created. The notifiers are registered before
     * the SDK's onCreate and init, so they are in place before the SDK starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().setIsLandScape(true);
                // 配置SDK相关事件监听
                initQkNotifiers();
                // 初始化SDK
                Sdk.getInstance().onCreate(ActivityManager.getActivity());
                // Init runs again from onRequestPermissionsResult after a permission request.
                Sdk.getInstance().init(ActivityManager.getActivity(), productCode, productKey);
            }
        });
    }

    /**
     * Re-runs SDK init whenever at least one result arrives, whether granted or denied and for any
     * request code. An empty result array, as from an interrupted request, skips it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("PermissionsResult", "111111111111111111111111111111");
                Sdk.getInstance().init(ActivityManager.getActivity(), productCode, productKey);
            } else {
                Sdk.getInstance().init(ActivityManager.getActivity(), productCode, productKey);
            }
        }
    }

    /**
     * The six setters are chained. Only login, logout and account-switch outcomes reach Unity;
     * init results, pay results and exit failures are only logged.
     */
    private void initQkNotifiers() {
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                logs("初始化成功");
            }

            @Override
            public void onFailed(String code, String msg) {
                logs("初始化失败:" + code);
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A null user is ignored: no event goes to Unity and is_login stays true, so
                // further login calls are dropped until a logout or an account switch.
                if (userInfo != null) {
                    logs("登陆成功" + "\n\r" + "UserID:  " + userInfo.getUID() + "\n\r" +
                            "UserName:  " + userInfo.getUserName());
                    try {
                        // Unity receives a JSON string with "uid", "token" and "channel". If
                        // building it throws, the error is printed and no login event is sent.
                        JSONObject mLoginInfo = new JSONObject();
                        mLoginInfo.put("uid", userInfo.getUID());
                        mLoginInfo.put("token", userInfo.getToken());
                        mLoginInfo.put("channel", Extend.getInstance().getChannelType());
                        triggerLoginEvent(mLoginInfo.toString());
                        logs("SDK Login 成功：" + userInfo.getUID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancel() {
                // Clearing is_login lets the next login call reach the SDK.
                logs("取消登陆");
                is_login = false;
            }

            @Override
            public void onFailed(String code, String msg) {
                logs("登陆失败:" + code);
                is_login = false;
                // SDK内需申请权限，如果登录失败，检测是否拥有权限申请权限
                if (code.contains("getUniqueDeviceId")) {
                    try {
                        if (ContextCompat.checkSelfPermission(ActivityManager.getActivity(),
                                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(ActivityManager.getActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ActivityManager.getActivity(), new String[]{
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    } catch (Exception e) {
                        ActivityCompat.requestPermissions(ActivityManager.getActivity(), new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                logs("注销成功");
                // Clears both guards so a new login and logout can go through, then tells Unity.
                is_logut = is_login = false;
                triggerLogoutEvent();
            }

            @Override
            public void onFailed(String code, String msg) {
                logs("注销失败:" + code);
                // Only the logout guard is cleared; is_login keeps its value.
                is_logut = false;
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Every switch-account outcome clears both guards first.
                is_logut = is_login = false;
                if (userInfo != null) {
                    logs("切换账号成功" + "\n\r" + "UserID:  " + userInfo.getUID() + "\n\r" +
                            "UserName:  " + userInfo.getUserName());
                    // Unity gets the old session's logout before the new account's login, which is
                    // built the same way as in the login handler.
                    triggerLogoutEvent();

                    try {
                        JSONObject mLoginInfo = new JSONObject();
                        mLoginInfo.put("uid", userInfo.getUID());
                        mLoginInfo.put("token", userInfo.getToken());
                        mLoginInfo.put("channel", Extend.getInstance().getChannelType());
                        triggerLoginEvent(mLoginInfo.toString());
                        logs("SDK SwitchAccount Login 成功：" + userInfo.getUID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                is_logut = is_login = false;
                logs("切换账号失败:" + code);
            }

            @Override
            public void onCancel() {
                is_logut = is_login = false;
                logs("取消切换账号");
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String addition) {
                // Pay outcomes are only logged; nothing is sent back to Unity.
                logs("支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String msg, String addition) {
                logs("支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + msg);
            }

            @Override
            public void onCancel(String cpOrderID) {
                logs("支付取消，cpOrderID:" + cpOrderID);
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Ends the process with status 0 once the SDK reports a successful exit.
                System.exit(0);
            }

            @Override
            public void onFailed(String code, String msg) {
                logs("退出失败：" + code);
            }
        });
    }

    /**
     * The back button takes the same exit path as onExit.
     */
    @Override
    public void onBackPressed() {
        onExit();
    }

    /**
     * Each lifecycle override runs the empty base method first, then passes the event to the SDK
     * with the current activity.
     */
    public void onResume() {
        super.onResume();

        Sdk.getInstance().onResume(ActivityManager.getActivity());
    }

    public void onPause() {
        super.onPause();

        Sdk.getInstance().onPause(ActivityManager.getActivity());
    }

    public void onStop() {
        super.onStop();

        Sdk.getInstance().onStop(ActivityManager.getActivity());
    }

    public void onStart() {
        super.onStart();

        Sdk.getInstance().onStart(ActivityManager.getActivity());
    }

    public void onRestart() {
        super.onRestart();

        Sdk.getInstance().onRestart(ActivityManager.getActivity());
    }

    public void onDestroy() {
        super.onDestroy();

        Sdk.getInstance().onDestroy(ActivityManager.getActivity());
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Sdk.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK sees every result, whatever its request code.
        Sdk.getInstance().onActivityResult(ActivityManager.getActivity(), requestCode, resultCode, data);

        if (requestCode == 100) {
            Log.e("Unity", "Set_Alert_Window Callback");
            Set_Alert_Window();
        }
    }

    private void Set_Alert_Window() {
    }
}
