/*
 * Robolectric test of the alerts list of m_Alerts for StartApp's default user, plus the row helper
 * that AlertEditJobsTest also uses. The test waits for the list, checks that a known alert title
 * is shown, taps the email toggle of the Declined Transaction row and waits until the server's
 * store has emailAlertsOn true for alert 702. row finds a list row through a depth-first search
 * for a TextView with the exact text, and alert searches the alert lists of every card in the
 * store for an id.
 */
package com.i2c.mcpcc.alerts;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.alerts.fragments.ManageAlerts;
import com.i2c.mcpcc.lascoV32.R;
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

import java.util.List;
import java.util.Map;

/**
 * Card alerts (m_Alerts): the card's alerts from the stand-in; the email alert of declined
 * transactions switched on at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class}, qualifiers = "h1200dp")
public class ManageAlertsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void declinedTransactionEmailAlertSwitchedOn() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_Alerts");
        ManageAlerts screen = StartApp.waitForScreen(module, ManageAlerts.class);
        // The list fills in after ManageAlerts shows, so the wait is on a row title before
        // printScreen takes the texts.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Declined Transaction"));
        List<String> texts = StartApp.printScreen("card alerts", secure);
        // The texts printScreen returns also serve as the failure message.
        assertTrue(texts.toString(), texts.contains("Purchase Alert"));

        StartApp.tap(row(screen, "Declined Transaction").findViewById(R.id.ivAlertEmailToggle));
        StartApp.waitUntil(() -> alert("702").get("emailAlertsOn").getAsBoolean());
        StartApp.printScreen("alert switched on", secure);
    }

    /** The alerts row that shows the text. */
    static View row(ManageAlerts screen, String text) {
        // Only rows laid out in rvActions are its children, so a row outside the laid-out area is
        // not found.
        ViewGroup rows = screen.getView().findViewById(R.id.rvActions);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (withText(rows.getChildAt(i), text) != null) {
                return rows.getChildAt(i);
            }
        }
        // Fails the test with the text instead of returning null, so callers can chain
        // findViewById.
        throw new AssertionError("no row with \"" + text + "\"");
    }

    private static View withText(View view, String text) {
        // Matches the whole trimmed text, so a label that only contains the text does not match;
        // String.valueOf turns a null text into "null".
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        // Depth first in child order; the first match ends the search.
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

    /** The alert with the id of the card the stand-in keeps alerts for. */
    private static JsonObject alert(String id) {
        try {
            // Reads the default user's restrictionJobs from the server store on every call.
            JsonObject jobs = StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonObject("restrictionJobs");
            // Unlike AlertEditJobsTest's lookup, every card is searched, so the first alert with
            // the id under any card is returned.
            for (Map.Entry<String, JsonElement> card : jobs.getAsJsonObject("alerts").entrySet()) {
                for (JsonElement alert : card.getValue().getAsJsonArray()) {
                    if (id.equals(alert.getAsJsonObject().get("alertId").getAsString())) {
                        return alert.getAsJsonObject();
                    }
                }
            }
            throw new AssertionError("no alert " + id + " at the stand-in");
        } catch (Exception e) {
            // AssertionError is not an Exception and passes this catch unchanged; other lookup
            // failures are wrapped, which also lets alert run inside waitUntil lambdas.
            throw new AssertionError(e);
        }
    }
}
