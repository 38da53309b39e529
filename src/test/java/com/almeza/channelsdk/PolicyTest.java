/*
 * Drives the launcher flow under Robolectric. The launch intent builds the policy activity, whose
 * non-cancelable agreement dialog either starts SplashActivity or just finishes. Its two links
 * each start RuleActivity with their own extras, and the splash starts YswPlayerActivity after its
 * delay. start and launch are shared with StartApp, which walks the same path.
 */
package com.almeza.channelsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almeza.unity.YswPlayerActivity;
import com.db.policylib.RuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** From the launcher through the policy dialog and the splash to the game. */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

    /** Builds the activity that the intent names, as Android would start it. */
    public static Activity start(Intent intent) throws Exception {
        // Works only for component intents: the target class is loaded by the name in the
        // component and must be an Activity subclass.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, as a normal start would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Activity launch() throws Exception {
        // Uses the package's launcher intent, so the test depends on which activity the manifest
        // marks as the launcher.
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.junyou.qhwy"));
    }

    @Test
    public void agreeStartsTheSplashAndDeclineStartsNothing() throws Exception {
        Activity policy = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户协议和隐私政策", shadowOf(dialog).getTitle().toString());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("欢迎进入游戏"));
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so that work posted by the click has run before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(SplashActivity.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(policy.isFinishing());

        policy = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(policy.isFinishing());
        // Declining finishes the activity without starting anything.
        assertNull(shadowOf(policy).getNextStartedActivity());
    }

    @Test
    public void eachLinkOpensItsAgreement() throws Exception {
        Activity policy = launch();
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(message);
        // getNextStartedActivity removes the intent it returns, so the next call yields the intent
        // from the second link.
        Intent user = shadowOf(policy).getNextStartedActivity();
        links[1].onClick(message);
        Intent privacy = shadowOf(policy).getNextStartedActivity();
        assertEquals(RuleActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("file:////android_asset/junyouuserRule.html", user.getStringExtra("url"));
        // Each default is the opposite of the expected value, so a missing extra fails the check.
        assertFalse(user.getBooleanExtra("privateRule", true));
        assertEquals("file:////android_asset/junyouprivateRule.html", privacy.getStringExtra("url"));
        assertTrue(privacy.getBooleanExtra("privateRule", false));
        // Starting RuleActivity with the privacy intent checks that the privateRule flag selects
        // the activity's title.
        assertEquals("隐私政策", start(privacy).getTitle().toString());
    }

    @Test
    public void splashStartsTheGameAndFinishes() throws Exception {
        Activity splash = start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // Advances the main looper clock by two seconds so the splash's delayed start fires.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(YswPlayerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
