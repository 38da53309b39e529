/*
 * Walks the whole start once and prints each stage to standard output. It launches and agrees to
 * the policy, lets the splash pass and reaches the game. It then acts as the game's scripts would,
 * from initialize through login, a role report, payment and logout to the back key. It reuses
 * PolicyTest's start helpers and GameTest's role JSON, and it asserts nothing: the printout is the
 * result.
 */
package com.almeza.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.almeza.channel.ChannelAgent;
import com.almeza.channel.ChannelListener;
import com.almeza.channelsdk.PolicyTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The app's start under Robolectric (the README's start command): from the launcher to the game,
 * then the part of the game's scripts, which are not here. Surefire does not pick it up by default.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static void step(String text) {
        // The leading blank line separates the stages in the printout.
        System.out.println("\n== " + text);
    }

    private static void showDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog \"" + shadowOf(dialog).getTitle() + "\": "
                + ((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    private static Activity next(Activity from) throws Exception {
        // Starts the activity that from most recently asked for, as Android would.
        Activity started = PolicyTest.start(shadowOf(from).getNextStartedActivity());
        // Reports whether the previous activity finished, as the flow expects of the policy and
        // splash screens.
        System.out.println("started " + started.getClass().getName() + (from.isFinishing() ? ", " + from.getClass().getSimpleName() + " finished" : ""));
        return started;
    }

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log lines to standard output, interleaved with the step headings.
        ShadowLog.stream = System.out;
        step("launcher: PolicyMainActivity");
        Activity policy = PolicyTest.launch();
        showDialog();
        step("agree");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the click's posted work runs and the splash start is recorded.
        ShadowLooper.idleMainLooper();
        Activity splash = next(policy);
        step("the splash passes");
        // Two seconds of looper time let the splash's delayed start fire.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Activity game = next(splash);

        ChannelAgent agent = ChannelAgent.getInstance();
        System.out.println("agent: " + agent.getClass().getName() + ", channel " + agent.getChannelID());
        // Attached after the game has started, so only events from the calls below are printed.
        agent.setEventListener(new ChannelListener() {
            public void onInitialized(boolean isOk) { System.out.println("game heard onInitialized(" + isOk + ")"); }
            public void onLogin(String userInfo) { System.out.println("game heard onLogin(" + userInfo + ")"); }
            public void onLogout() { System.out.println("game heard onLogout()"); }
            public void onExit() { System.out.println("game heard onExit()"); }
            public void onCommonSToU(String title, String thisServerID) { System.out.println("game heard " + title); }
        });
        step("initialize");
        agent.initialize();

        step("login");
        // Robolectric's device has no ANDROID_ID of its own.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c01d2e4b867");
        agent.login("1001");
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        // A request appears only when login found a permission missing. In that case the grant is
        // delivered with the request's own code, and login is tried again.
        if (asked != null) {
            step("the user grants " + Arrays.toString(asked.requestedPermissions) + ", then login again");
            shadowOf(game.getApplication()).grantPermissions(asked.requestedPermissions);
            // One PERMISSION_GRANTED per requested permission, matching the length of the array
            // the activity receives.
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            agent.login("1001");
        }

        step("reportCreateRole");
        agent.reportCreateRole(GameTest.ROLE);
        step("pay 6.5 at ratio 10");
        // 6.5 at the role JSON's Ratio of 10 gives a count of 65.
        agent.pay(GameTest.ROLE, "1001", "gems_65", 6.5);
        step("logout");
        agent.logout("1001");
        step("back");
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Prints the exit dialog that the back press brought up.
        showDialog();
    }
}
