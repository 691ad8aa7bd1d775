/*
 * Edits the home and office IP addresses through the m_ProfileSecurity task and checks the
 * server's security record after each step. The tests read the stored values through security()
 * instead of hard-coding them, so expectations follow whatever the server holds. Dialogs are
 * judged by the latest dialog Robolectric recorded and an exact match of its trimmed text. The
 * second test covers edit, cancel and save order: a cancelled office edit must not travel along
 * with a later home save.
 */
package com.i2c.mcpcc.manage_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_profile.fragments.security.ManageProfileSecurity;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * Profile security: the home and office IP addresses the stand-in keeps for the user; the home one
 * changed, after a wrong address was refused by the stand-in, its success dialog closed, and its
 * label then shows the new one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class ProfileSecurityTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void homeIpChangedNotToAWrongAddress() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_ProfileSecurity");
        ManageProfileSecurity screen = StartApp.waitForScreen(module, ManageProfileSecurity.class);
        // The stored office address is read first so it can be awaited on screen and compared
        // again at the end.
        String office = security().get("mblOfficeIP").getAsString();
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains(office));
        List<String> texts = StartApp.printScreen("profile security", secure);
        // Both stored addresses must appear on the profile security screen.
        assertTrue(texts.toString(), texts.contains(security().get("mblHomeIP").getAsString()));

        View view = screen.getView();
        StartApp.tap(view.findViewById(R.id.homeEditImg));
        // The typed value has an octet above 255, so it is not a valid IPv4 address.
        StartApp.type(view.findViewById(R.id.homeIPInputView), "300.1.2.3");
        StartApp.tap(view.findViewById(R.id.homeIPSaveBtn));
        // The refusal arrives as a dialog, and it is dismissed so that the next save can raise its
        // own dialog.
        StartApp.waitUntil(() -> dialogShows("Please enter a valid IP address."));
        StartApp.waitForDialog().dismiss();
        // The refused value must not have reached the store.
        assertTrue(!"300.1.2.3".equals(security().get("mblHomeIP").getAsString()));

        StartApp.type(view.findViewById(R.id.homeIPInputView), "203.0.113.7");
        // Advances the main looper's clock by one second so that delayed tasks posted after typing
        // run before save is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartApp.tap(view.findViewById(R.id.homeIPSaveBtn));
        // The store changing shows the save went through, before its dialog is checked.
        StartApp.waitUntil(() -> "203.0.113.7".equals(security().get("mblHomeIP").getAsString()));
        // the success dialog (profileSecuritySuccessDialog) says so and closes with its button
        StartApp.waitUntil(() -> dialogShows("Your IP address has been saved."));
        Dialog saved = StartApp.waitForDialog();
        StartApp.tapText(saved.getWindow().getDecorView(), "OK");
        // Tapping OK must close the dialog itself.
        assertFalse(saved.isShowing());
        StartApp.printScreen("home ip saved", secure);
        // Saving the home address must leave the office address unchanged.
        assertEquals(office, security().get("mblOfficeIP").getAsString());
        // Cancel leaves edit mode, and the home label must then show the saved address.
        StartApp.tap(view.findViewById(R.id.homeIPCancelBtn));
        assertTrue(StartApp.texts(view.findViewById(R.id.homeIP)).toString(), StartApp.texts(view.findViewById(R.id.homeIP)).contains("203.0.113.7"));
    }

    /** Office address typed and cancelled, then the home one saved: the office one stays the stored one. */
    @Test
    public void aCancelledOfficeIpIsNotKeptWhenTheHomeOneIsSaved() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_ProfileSecurity");
        View view = StartApp.waitForScreen(module, ManageProfileSecurity.class).getView();
        String office = security().get("mblOfficeIP").getAsString();
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains(office));
        StartApp.tap(view.findViewById(R.id.officeEditImg));
        StartApp.type(view.findViewById(R.id.officeIPInputView), "198.51.100.23");
        // Cancel is expected to drop the typed office address.
        StartApp.tap(view.findViewById(R.id.officeIPCancelBtn));
        StartApp.tap(view.findViewById(R.id.homeEditImg));
        StartApp.type(view.findViewById(R.id.homeIPInputView), "203.0.113.9");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartApp.tap(view.findViewById(R.id.homeIPSaveBtn));
        StartApp.waitUntil(() -> dialogShows("Your IP address has been saved."));
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "OK");
        StartApp.tap(view.findViewById(R.id.officeEditImg));
        // Reopening the office editor must show the stored office value, not the text typed before
        // the cancel.
        assertEquals(office, StartApp.first(view.findViewById(R.id.officeIPInputView), EditText.class).getText().toString());
    }

    /** Whether the dialog the app shows last is up and shows the text. */
    private static boolean dialogShows(String text) {
        // Only the most recent dialog is examined, and it must still be showing; an older dialog
        // showing the same text does not count.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    // Depth-first search for the first TextView whose trimmed text equals the given text exactly;
    // partial matches do not count.
    private static View dialogText(View view, String text) {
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

    // The path is user, then profileJobs, then security; any failure becomes an AssertionError.
    private static JsonObject security() {
        try {
            return StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonObject("profileJobs").getAsJsonObject("security");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
