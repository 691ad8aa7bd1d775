/*
 * Robolectric tests that start the app's test server, log in, open the m_Alerts task and reach the
 * amount edit screen of alert 703 through editAmount. Each test then types into amountInput, taps
 * updateBtn and reads the result from the server's stored user data through alert, not from the
 * screen. A non-empty amount must reach the store and lead back to ManageAlerts; an empty one must
 * leave both the screen and the stored amount unchanged.
 */
package com.i2c.mcpcc.alerts;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.alerts.fragments.AlertsChangeAmount;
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

import java.math.BigDecimal;
import java.util.Map;

/**
 * Card alerts (m_Alerts): the amount of the large-purchase alert changed through its edit screen
 * (AlertsChangeAmount) and kept at the stand-in; an emptied amount is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class}, qualifiers = "h2000dp")
public class AlertAmountTest {

    // Runs once for the class, not before each test.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void largePurchaseAmountChanged() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_Alerts");
        AlertsChangeAmount screen = editAmount(secure, module);
        // The expected amount is the stored one plus 250, so 500.00 becomes 750.00 and always
        // differs from what the store already holds.
        BigDecimal next = new BigDecimal(alert("703").get("amount").getAsString()).add(BigDecimal.valueOf(250));

        // toPlainString keeps the typed text free of exponent notation.
        StartApp.type(screen.getView().findViewById(R.id.amountInput), next.toPlainString());
        StartApp.tap(screen.getView().findViewById(R.id.updateBtn));
        // Compared with compareTo rather than equals, so 750 and 750.00 count as the same amount
        // despite their different scale.
        StartApp.waitUntil(() -> next.compareTo(new BigDecimal(alert("703").get("amount").getAsString())) == 0);
        StartApp.waitForScreen(module, ManageAlerts.class);
        StartApp.printScreen("amount changed", secure);
    }

    @Test
    public void emptyAmountNotSent() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_Alerts");
        AlertsChangeAmount screen = editAmount(secure, module);
        String before = alert("703").get("amount").getAsString();

        StartApp.type(screen.getView().findViewById(R.id.amountInput), "");
        StartApp.tap(screen.getView().findViewById(R.id.updateBtn));
        StartApp.printScreen("empty amount", secure);
        // The edit screen is still showing, and the stored amount below still equals the value
        // read before the tap.
        assertEquals(AlertsChangeAmount.class, StartApp.currentScreen(module).getClass());
        assertEquals(before, alert("703").get("amount").getAsString());
    }

    /** The card alerts, then the edit button of the large-purchase alert's amount. */
    private static AlertsChangeAmount editAmount(MCPSecureActivity secure, ModuleContainer module) {
        ManageAlerts alerts = StartApp.waitForScreen(module, ManageAlerts.class);
        androidx.recyclerview.widget.RecyclerView rows = alerts.getView().findViewById(R.id.rvActions);
        // The adapter may fill after the screen appears, so the scroll is repeated on every poll
        // until the row text shows.
        StartApp.waitUntil(() -> {
            // the large-purchase alert is the last row: scrolled to, as a user would
            if (rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0) {
                rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            }
            return StartApp.screenTexts(secure).contains("Large Purchase");
        });
        StartApp.printScreen("card alerts", secure);
        // row searches only the attached child views, so the scroll above is what puts the last
        // row among them.
        StartApp.tap(row(alerts, "Large Purchase").findViewById(R.id.btnEditAmount));
        AlertsChangeAmount screen = StartApp.waitForScreen(module, AlertsChangeAmount.class);
        StartApp.printScreen("alert amount", secure);
        return screen;
    }

    /** The alerts row that shows the text. */
    private static View row(ManageAlerts screen, String text) {
        // A RecyclerView has children only for rows that are laid out, which the tall h2000dp
        // qualifier and the earlier scroll make room for.
        ViewGroup rows = screen.getView().findViewById(R.id.rvActions);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (withText(rows.getChildAt(i), text) != null) {
                return rows.getChildAt(i);
            }
        }
        // Fails the test instead of returning null, so a missing row gives a clear message.
        throw new AssertionError("no row with \"" + text + "\"");
    }

    private static View withText(View view, String text) {
        // Depth-first: a TextView matches when its trimmed text equals text exactly, and the first
        // match anywhere below wins.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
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

    /** The alert with the id, of the card the stand-in keeps alerts for. */
    private static JsonObject alert(String id) {
        try {
            // Path in the stored user JSON: restrictionJobs, then alerts, which holds one array of
            // alerts per card key.
            JsonObject jobs = StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonObject("restrictionJobs");
            for (Map.Entry<String, JsonElement> card : jobs.getAsJsonObject("alerts").entrySet()) {
                for (JsonElement alert : card.getValue().getAsJsonArray()) {
                    // The first alert with this id in any card is returned.
                    if (id.equals(alert.getAsJsonObject().get("alertId").getAsString())) {
                        return alert.getAsJsonObject();
                    }
                }
            }
            throw new AssertionError("no alert " + id + " at the stand-in");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
