/*
 * Opens the geographic restrictions menu, follows its domestic row into the domestic restrictions
 * module, switches on the email alert, saves, and then checks what the server StartApp starts has
 * stored for the user. Each step waits on something the user would see: the row's widget, the save
 * button, a state name, then the success dialog. dialogShows and withText search the most recent
 * dialog's view tree for an exact text. domestic() reads the saved record back from the server's
 * store, turning any failure into an AssertionError. The class runs under the h1200dp qualifier.
 */
package com.i2c.mcpcc.georestrictions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.georestrictions.fragments.DomesticRestrictions;
import com.i2c.mcpcc.georestrictions.fragments.GeoRestrictions;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.BaseWidgetView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/**
 * Geographic restrictions (m_GeoRestrictions): its domestic restrictions row opens the card's
 * domestic restrictions (m_DmsticRestrictions) from the stand-in; the email alert of a use outside
 * the card's states switched on and saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class}, qualifiers = "h1200dp")
public class GeoRestrictionsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void domesticRestrictionsEmailAlertSwitchedOn() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer geo = StartApp.openTask(secure, "m_GeoRestrictions");
        GeoRestrictions menu = StartApp.waitForScreen(geo, GeoRestrictions.class);
        View domesticRow = menu.getView().findViewById(R.id.SpendingLmtsbg);
        // The wait is on the visibility of the row's inner widget view (the row is cast to
        // BaseWidgetView), not on the row itself.
        StartApp.waitUntil(() -> ((BaseWidgetView) domesticRow).getWidgetView().getVisibility() == View.VISIBLE);
        StartApp.printScreen("geographic restrictions", secure);
        StartApp.tap(domesticRow);

        // The domestic screen opens as its own module, so after the tap it is looked up on the
        // activity by id.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_DmsticRestrictions") != null);
        ModuleContainer module = StartApp.module(secure, "m_DmsticRestrictions");
        DomesticRestrictions screen = StartApp.waitForScreen(module, DomesticRestrictions.class);
        StartApp.waitUntil(() -> screen.getView().findViewById(R.id.saveDomesticInfoBtn).isShown());
        // the card's restrictions come in (its two states), as a user waits for them before a change
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("New Jersey"));
        StartApp.printScreen("domestic restrictions", secure);
        StartApp.tap(screen.getView().findViewById(R.id.alertEmail));
        // The main looper is advanced by one second of Robolectric's virtual clock between the
        // toggle and the save, not by real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartApp.tap(screen.getView().findViewById(R.id.saveDomesticInfoBtn));
        StartApp.waitUntil(() -> dialogShows("Your domestic restrictions are updated."));
        StartApp.printScreen("domestic restrictions saved", secure);
        JsonObject saved = domestic();
        // The stored email flag must be the string "Y", and both of the card's states must still
        // be selected, so the save kept the existing states along with the changed alert.
        assertEquals("Y", saved.get("cardNotifyViaEmail").getAsString());
        assertEquals(2, saved.getAsJsonArray("selectedStates").size());
    }

    /** Whether the dialog the app shows last is up and shows the text. */
    private static boolean dialogShows(String text) {
        // Only the latest dialog is checked, so an earlier dialog that still shows the text does
        // not count. getLatestDialog() is null when no dialog has been created yet, which is
        // checked first.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    private static View withText(View view, String text) {
        // The text must equal the whole trimmed text of the view; a view whose text only contains
        // the phrase does not match. String.valueOf turns a null text into "null" instead of
        // throwing.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        // Depth-first search in child order that returns the first match, or null when nothing in
        // the subtree matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The domestic restrictions the stand-in keeps for the user's (one) card it has them for. */
    private static JsonObject domestic() {
        // Any failure while reading the store, such as a missing restrictionJobs object that makes
        // the next lookup throw NullPointerException, is rethrown as an AssertionError carrying
        // the cause.
        try {
            JsonObject jobs = StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonObject("restrictionJobs");
            // The loop returns on its first entry, so the result is whichever card comes first.
            // With no entries the loop falls through to the throw below.
            for (Map.Entry<String, JsonElement> card : jobs.getAsJsonObject("domesticRestrictions").entrySet()) {
                return card.getValue().getAsJsonObject();
            }
            // AssertionError is an Error, not an Exception, so the catch below does not wrap it a
            // second time.
            throw new AssertionError("no domestic restrictions at the stand-in");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
