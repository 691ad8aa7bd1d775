/*
 * Flips the account link in the social media settings task twice, checking the server's store and
 * the dialog after each flip. The starting state is read from the store under profileJobs,
 * socialMedia and Movocash_fb, so the test passes whichever way the link stands and ends where it
 * began. dialogShows() and dialogText() search the latest dialog's views, and flip() clicks the
 * toggle's CompoundButton.
 */
package com.i2c.mcpcc.socialmediasetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.socialmediasetting.fragments.SocialMediaSetting;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Social media: the Facebook link as the stand-in keeps it; the toggle signs in to Facebook (the
 * tests' stand-in of the sign-in, ShadowFacebookLogin) and unlinks, then links the account again at
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class SocialMediaSettingTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void accountUnlinkedAndLinkedAgain() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_SocialMedia");
        SocialMediaSetting screen = StartApp.waitForScreen(module, SocialMediaSetting.class);
        BaseWidgetView toggleView = screen.getView().findViewById(R.id.fbToggle);
        ToggleBtnWgt toggle = (ToggleBtnWgt) toggleView.getWidgetView();
        // Y means linked; any other value, N included, counts as unlinked.
        boolean linked = "Y".equals(facebookLink());
        // Waits until the switch reflects the stored value, so the first flip starts from the
        // server's state.
        StartApp.waitUntil(() -> toggle.isChecked() == linked);
        StartApp.printScreen("social media", secure);

        flip(toggleView);
        // The expected message follows from the start: a linked start expects the unlinked
        // message, and the other way round.
        StartApp.waitUntil(() -> dialogShows(linked ? "Your Facebook account is unlinked." : "Your Facebook account is linked."));
        StartApp.printScreen("toggled once", secure);
        // Once the dialog shows, the store already holds the flipped value.
        assertEquals(linked ? "N" : "Y", facebookLink());
        assertEquals(!linked, toggle.isChecked());
        StartApp.waitForDialog().dismiss();

        // Runs every main-looper task due within the next second before the second flip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        flip(toggleView);
        // Waits for the store to return to the starting value before looking for the second
        // dialog.
        StartApp.waitUntil(() -> (linked ? "Y" : "N").equals(facebookLink()));
        StartApp.waitUntil(() -> dialogShows(linked ? "Your Facebook account is linked." : "Your Facebook account is unlinked."));
        StartApp.printScreen("toggled back", secure);
        assertEquals(linked, toggle.isChecked());
    }

    /** Whether the dialog the app shows last is up and shows the text. */
    private static boolean dialogShows(String text) {
        // Only the latest dialog is inspected, and it must still be showing; the text must equal
        // some TextView's trimmed text exactly.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    private static View dialogText(View view, String text) {
        // String.valueOf turns a null text into "null", so a TextView without text fails the match
        // instead of throwing.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dialogText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Flips the switch of a toggle widget, as a user's tap does. */
    private static void flip(View toggle) {
        // StartApp.first picks the CompoundButton inside the widget; performClick runs its own
        // click handling, so it toggles and notifies as a tap would.
        StartApp.first(toggle, CompoundButton.class).performClick();
        StartApp.idle();
    }

    private static String facebookLink() {
        // Checked exceptions from startServer() become an AssertionError, so this can be called
        // inside waitUntil lambdas; a missing key in the path also fails here.
        try {
            return StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonObject("profileJobs")
                    .getAsJsonObject("socialMedia").get("Movocash_fb").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
