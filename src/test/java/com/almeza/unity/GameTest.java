/*
 * Checks YswPlayerActivity with the configured channel agent under Robolectric. It covers startup,
 * the callback fan-out, the fallback agent, and then login, logout, payment, role reports, back,
 * clipboard and engine messages. The game listener appends what it hears to heard, so each test
 * asserts on that list or on log lines read by tag. freshProcess resets the static state before
 * every test, and startGame then builds the activity and attaches the listener.
 */
package com.almeza.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.almeza.android.ActivityListener;
import com.almeza.android.ActivityManager;
import com.almeza.android.GameWebView;
import com.almeza.channel.ChannelAgent;
import com.almeza.channel.ChannelListener;
import com.almeza.channel.DefaultChannelAgent;
import com.almeza.channelsdk.MainAgent;
import com.dijiboxiaomi.Platform;
import com.dijiboxiaomi.entity.UserInfo;
import com.dijiboxiaomi.notifier.ExitNotifier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The game's activity and what the game asks of its ChannelAgent. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private final List<String> heard = new ArrayList<>();

    /** The game's scripts: records what the channel tells them. */
    private final ChannelListener game = new ChannelListener() {
        public void onInitialized(boolean isOk) { heard.add("initialized " + isOk); }
        // A login is recorded as the raw user info string, which tests parse as JSON. A common
        // message is recorded as its title alone.
        public void onLogin(String userInfo) { heard.add(userInfo); }
        public void onLogout() { heard.add("logout"); }
        public void onExit() { heard.add("exit"); }
        public void onCommonSToU(String title, String thisServerID) { heard.add(title); }
    };

    private YswPlayerActivity activity;
    private ChannelAgent agent;

    /** The agent, its listeners and its guards live as long as the process: each test starts a fresh one. */
    @Before
    public void freshProcess() throws Exception {
        // Clearing the singleton lets ChannelAgent.getInstance build and register a new agent for
        // this test's activity.
        field(ChannelAgent.class, "instance").set(null, null);
        ((List<?>) field(ActivityManager.class, "listeners").get(null)).clear();
        // Resets MainAgent's static login and logout flags so no earlier test's sign-in carries
        // over.
        MainAgent.is_login = MainAgent.is_logut = false;
        GameWebView.isopen = false;
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private void startGame() {
        // setup drives onCreate through onResume, and the agent is created inside onCreate.
        activity = Robolectric.buildActivity(YswPlayerActivity.class).setup().get();
        agent = ChannelAgent.getInstance();
        // The listener is attached only after startup, so nothing signaled during onCreate is
        // heard. The startup test reads the log instead.
        agent.setEventListener(game);
    }

    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) text.append(item.msg).append('\n');
        return text.toString();
    }

    @Test
    public void gameStartCreatesTheConfiguredAgentAndInitsTheSdk() {
        startGame();
        assertEquals(activity, ActivityManager.getActivity());
        assertTrue(agent instanceof MainAgent);
        // The init message is logged during startup, before the test calls initialize.
        assertTrue(log("Ysw").contains("初始化成功"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Two children: the Unity player and the splash laid over it.
        assertEquals(2, content.getChildCount());
    }

    @Test
    public void everyCallbackReachesEachListener() {
        final Set<String> calls = new TreeSet<>();
        // Registered before the activity is built, so the proxy hears onCreate too. It records the
        // name of each method it is called with.
        ActivityManager.registerListener((ActivityListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ActivityListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    // onKeyDown needs a real boolean, since null would fail on unboxing. Returning
                    // false also lets keys fall through to the activity's own handling.
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        ActivityController<YswPlayerActivity> controller = Robolectric.buildActivity(YswPlayerActivity.class).setup();
        activity = controller.get();
        Bundle state = new Bundle();
        activity.onNewIntent(new Intent());
        activity.onActivityResult(100, 0, null);
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        activity.onConfigurationChanged(new Configuration());
        activity.onSaveInstanceState(state);
        activity.onRestoreInstanceState(state);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        activity.onBackPressed();
        // setup already covered create, start and resume; this chain adds pause, stop, restart and
        // destroy. restart brings the activity back to started, so it is stopped again before
        // destroy.
        controller.pause().stop().restart().stop().destroy();
        Set<String> all = new TreeSet<>();
        for (Method method : ActivityListener.class.getMethods()) all.add(method.getName());
        // Comparing against every interface method name makes the test fail if a callback is added
        // to ActivityListener but not forwarded.
        assertEquals(all, calls);
    }

    @Test
    public void initializeIsHeardAndTheSplashGoes() {
        startGame();
        agent.initialize();
        assertEquals(List.of("initialized true"), heard);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }

    /** An activity whose config gives agent_class the value under test. */
    public static class ConfiguredActivity extends Activity {
        /**
         * Static because Robolectric constructs the activity itself; it is set before each build.
         */
        static String agentClass;

        @Override
        public Resources getResources() {
            Resources app = super.getResources();
            // Every getString returns agentClass, while identifiers still resolve from the real
            // resources. Any known key therefore reads as the value under test.
            return new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
                @Override
                public String getString(int id) {
                    return agentClass;
                }
            };
        }
    }

    @Test
    public void emptyUnknownOrForeignAgentClassFallsBackToTheDefault() throws Exception {
        for (String agentClass : new String[]{"", "com.almeza.NoSuchAgent", "java.lang.String"}) {
            // Each value needs a fresh singleton, or getInstance would return the agent built in
            // the previous round.
            freshProcess();
            ConfiguredActivity.agentClass = agentClass;
            ActivityManager.setActivity(Robolectric.buildActivity(ConfiguredActivity.class).setup().get());
            // An empty name, a missing class and a class that is not an agent all end with
            // DefaultChannelAgent. The assertion message names the value that failed.
            assertTrue(agentClass, ChannelAgent.getInstance() instanceof DefaultChannelAgent);
        }
        // The agent left from the last round is the default one, so initialize is heard at once
        // and onExit is passed straight to the listener.
        agent = ChannelAgent.getInstance();
        agent.setEventListener(game);
        agent.initialize();
        agent.onExit();
        assertEquals(List.of("initialized true", "exit"), heard);
    }

    @Test
    public void loginAsksForPermissionsRetriesInitThenSignsInOnce() throws Exception {
        startGame();
        agent.login("s1");
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // With the permissions not yet granted, login asks for both and does not sign in, so
        // nothing is heard yet.
        assertEquals(List.of(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(asked));
        assertTrue(heard.isEmpty());

        int inits = ShadowLog.getLogsForTag("Ysw").size();
        shadowOf(activity.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Delivering the grant runs the SDK init again, which logs the same message as at startup
        // at the next index.
        assertEquals("初始化成功", ShadowLog.getLogsForTag("Ysw").get(inits).msg);

        // Robolectric's device has no ANDROID_ID of its own.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        agent.login("s1");
        // The second login is absorbed by the login guard, so only one onLogin is heard.
        agent.login("s1");
        assertEquals(1, heard.size());
        JSONObject login = new JSONObject(heard.get(0));
        assertEquals("a1b2c3d4", login.getString("uid"));
        assertFalse(login.getString("token").isEmpty());
        assertEquals("standin", login.getString("channel"));
    }

    @Test
    public void logoutIsHeardAndFreesTheNextLogin() {
        startGame();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        agent.login("s1");
        agent.logout("s1");
        agent.login("s1");
        // login, logout, login gives three events, showing that logout freed the guard for the
        // second sign-in.
        assertEquals(3, heard.size());
        assertEquals("logout", heard.get(1));
    }

    @Test
    public void switchAccountIsHeardAsLogoutThenLogin() throws Exception {
        startGame();
        // A switch reported by the platform is heard as logout, then a login built from the new
        // user's uid and token.
        Platform.getInstance().switchAccountNotifier.onSuccess(new UserInfo("u2", "player_u2", "t2"));
        assertEquals("logout", heard.get(0));
        JSONObject login = new JSONObject(heard.get(1));
        assertEquals("u2", login.getString("uid"));
        assertEquals("t2", login.getString("token"));
    }

    /**
     * Role JSON shared with StartApp; pay and the role reports read their fields from it.
     */
    static final String ROLE = "{\"ProductName\":\"Gems\",\"ProductDesc\":\"65 gems\",\"RoleID\":\"R1\","
            + "\"RoleName\":\"Hero\",\"Ratio\":\"10\",\"RoleLevel\":\"5\",\"ZoneID\":\"Z1\",\"ZoneName\":\"Zone 1\","
            + "\"GuildName\":\"G\",\"Diamond\":\"100\",\"VIP\":\"1\",\"CreateTime\":\"1700000000\","
            + "\"RechargeType\":\"2\",\"UserID\":\"U1\"}";

    @Test
    public void payBuildsTheOrderAndLogsTheUnpaidAnswer() {
        startGame();
        agent.pay(ROLE, "s1", "p1", 6.5);
        // The order ID joins ZoneID, the channel ID, RechargeType, UserID, the price, RoleID and a
        // trailing number, here Z1, the channel, 2, U1, 6.5, R1. The unpaid answer is logged under
        // Ysw.
        assertTrue(log("Ysw").matches("(?s).*支付失败:pay failed,cpOrderID:Z1\\|xiaomi\\|2\\|U1\\|6\\.5\\|R1\\|\\d+,.*"));
        // count is the price times Ratio, 6.5 × 10 = 65, and goodsID is the product ID passed to
        // pay.
        assertTrue(log("Payment").contains("amount=6.5, count=65, goodsID=p1"));
        // The role carries the server ID passed to pay, not the ZoneID.
        assertTrue(log("Payment").contains("role {serverID=s1,"));
    }

    @Test
    public void onlyCreateRoleReportsAsCreate() {
        startGame();
        agent.reportCreateRole(ROLE);
        agent.reportLoginRole(ROLE);
        agent.reportLevelUp(ROLE);
        agent.reportEnterZone(ROLE);
        agent.reportLogoutRole(ROLE);
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("User");
        // Only three of the five reports reach setGameRoleInfo under the User tag, and only the
        // first carries isCreate=true.
        assertEquals(3, reports.size());
        assertTrue(reports.get(0).msg.startsWith("setGameRoleInfo isCreate=true {serverID=Z1, serverName=Zone 1, gameRoleName=Hero"));
        assertTrue(reports.get(1).msg.startsWith("setGameRoleInfo isCreate=false"));
        assertTrue(reports.get(2).msg.startsWith("setGameRoleInfo isCreate=false"));
        assertTrue(log("Ysw").contains("reportLogoutRole : "));
    }

    private void pressBack() {
        // Both key events are sent, as for a real press; the activity consumes the back key in
        // onKeyDown.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backAsksOnceAndOnlyOkExits() {
        startGame();
        final List<String> exits = new ArrayList<>();
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() { exits.add("exit"); }
            public void onFailed(String code, String msg) { }
        });
        GameWebView.isopen = true;
        pressBack();
        // While the web view is marked open, back shows no dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        GameWebView.isopen = false;
        pressBack();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        // Cancel closes the dialog without reaching the exit notifier.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(exits.isEmpty());

        // onBackPressed on its own, with no key event, also brings up the exit dialog.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("exit"), exits);
    }

    @Test
    public void clipboardTakesOnlyNonEmptyTextUnderItsTitle() {
        startGame();
        agent.copyTextToClipboard("copytexttosdk", "invite-42");
        agent.copyTextToClipboard("other", "other text");
        agent.copyTextToClipboard("copytexttosdk", "");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The other title and the empty text both leave the first copy in place.
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void channelInfoComesFromTheConfigAndMessagesReachTheEngine() {
        startGame();
        assertEquals("xiaomi", agent.getChannelID());
        // Checks the channel ID and init URL against the app's configured values.
        assertEquals("http://localhost:8080/init", agent.getInitUrl());
        ChannelAgent.unitySendMessage("GameRoot", "OnPay", "ok");
        // The message is logged under the Unity tag as object.method(message).
        assertTrue(log("Unity").contains("GameRoot.OnPay(ok)"));
    }
}
