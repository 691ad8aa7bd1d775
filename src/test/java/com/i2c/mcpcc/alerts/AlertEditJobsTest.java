/*
 * Robolectric tests that log in as one account, open the m_Alerts task and edit its card's alerts,
 * then check the result on screen and in the JSON store of the server that StartApp.startServer
 * starts. Each test follows the same path: login, openTask, a helper that waits for the right
 * screen, taps through StartApp, then waitUntil on the store, so a test passes only once the app's
 * request has changed the server's data. alertsShown and editMerchants bring up the alerts list or
 * the merchant category editor, sheet finds the open bottom sheet, and alert reads one alert of
 * the card straight from the store, so every check sees the server's current state.
 */
package com.i2c.mcpcc.alerts;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.alerts.fragments.AlertsMerchantCategory;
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

/**
 * Card alerts (m_Alerts) of the stand-in's supplementary card holder ahill11: a merchant category
 * added to the merchant alert (an unchanged list is not sent), the daily alert's time zone picked
 * (its time kept from the time page), who the alert goes to changed in its advanced settings, and its
 * text (SMS) alert, which its card's program offers, switched on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class}, qualifiers = "h2000dp")
public class AlertEditJobsTest {

    // Every test logs in with this account and alert reads this user's store entry, so the checked
    // data belongs to the user on screen.
    private static final String USER = "ahill11";

    @BeforeClass
    public static void server() throws Exception {
        // The server is started once for the whole class, before any test logs in.
        StartApp.startServer();
    }

    @Test
    public void merchantCategoryAdded() {
        MCPSecureActivity secure = StartApp.login(USER, "Alerts#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_Alerts");
        AlertsMerchantCategory screen = editMerchants(secure, module);

        // The matches appear some time after typing, so the test waits for the entry before
        // tapping it; Add then puts the tapped category into the selection.
        StartApp.type(screen.getView().findViewById(R.id.categoryInput), "groc");
        StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("Grocery Stores"));
        StartApp.tapText(screen.getView(), "Grocery Stores");
        StartApp.tapText(screen.getView(), "Add");
        StartApp.printScreen("merchant added", secure);
        StartApp.tap(screen.getView().findViewById(R.id.updateBtn));
        // Passes once the merchant alert's selectedMCCs, taken as JSON text, contains the code the
        // test expects for the added category; the screen checks come after, so the request has
        // reached the server by then.
        StartApp.waitUntil(() -> alert("711").get("selectedMCCs").toString().contains("5411"));
        StartApp.waitForScreen(module, ManageAlerts.class);
        // After the return to ManageAlerts, the row shows the saved count as text.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("2 Merchants"));
        StartApp.printScreen("merchants saved", secure);
    }

    @Test
    public void unchangedMerchantsNotSent() {
        MCPSecureActivity secure = StartApp.login(USER, "Alerts#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_Alerts");
        AlertsMerchantCategory screen = editMerchants(secure, module);
        // Read before any tap, as JSON text, to compare with the stored list after Update.
        String before = alert("711").get("selectedMCCs").toString();

        StartApp.type(screen.getView().findViewById(R.id.categoryInput), "");
        StartApp.tap(screen.getView().findViewById(R.id.updateBtn));
        // No wait here, so this checks the screen right after the tap: had Update moved on to
        // ManageAlerts, the class would differ.
        assertEquals(AlertsMerchantCategory.class, StartApp.currentScreen(module).getClass());
        assertEquals(before, alert("711").get("selectedMCCs").toString());
    }

    @Test
    public void alertTimeZonePicked() {
        MCPSecureActivity secure = StartApp.login(USER, "Alerts#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_Alerts");
        ManageAlerts alerts = alertsShown(secure, module, "Daily Balance");
        // Keeps the part of cutOverTime after its first eleven characters; the same slice is
        // compared after the zone change, so only the zone may differ.
        String time = alert("712").get("cutOverTime").getAsString().substring(11);

        // The zone edit button is looked up within the Daily Balance row, and its tap opens the
        // bottom sheet that sheet() waits for.
        StartApp.tap(ManageAlertsTest.row(alerts, "Daily Balance").findViewById(R.id.btnEditTimezonePane));
        View root = sheet(alerts);
        StartApp.tapText(root, "Time Zone");
        StartApp.waitUntil(() -> StartApp.texts(root).contains("Pacific Time"));
        StartApp.printScreen("alert time zones", secure);
        StartApp.tapText(root, "Pacific Time");
        StartApp.tapText(root, "Apply");
        // PST is the value the test expects the store to hold for alert 712 once Pacific Time is
        // applied.
        StartApp.waitUntil(() -> "PST".equals(alert("712").get("timeZone").getAsString()));
        assertEquals(time, alert("712").get("cutOverTime").getAsString().substring(11));
        StartApp.waitUntil(() -> String.join(" ", StartApp.screenTexts(secure)).contains("Pacific Time"));
        StartApp.printScreen("alert time zone saved", secure);
    }

    @Test
    public void alertSentToBoth() {
        MCPSecureActivity secure = StartApp.login(USER, "Alerts#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_Alerts");
        ManageAlerts alerts = alertsShown(secure, module, "Daily Balance");

        StartApp.tap(ManageAlertsTest.row(alerts, "Daily Balance").findViewById(R.id.cvAdvanceSettingsPane));
        View root = sheet(alerts);
        StartApp.printScreen("advanced settings", secure);
        StartApp.tapText(root, "Both");
        StartApp.tapText(root, "Update");
        // Tapping Both and Update must store notifyOption B for alert 712; the row text is checked
        // only after the store has it.
        StartApp.waitUntil(() -> "B".equals(alert("712").get("notifyOption").getAsString()));
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Sent to both"));
        StartApp.printScreen("alert sent to both", secure);
    }

    @Test
    public void smsAlertSwitchedOn() {
        MCPSecureActivity secure = StartApp.login(USER, "Alerts#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_Alerts");
        ManageAlerts alerts = alertsShown(secure, module, "Daily Balance");
        // the card's program sends alerts by text too, and the card has a mobile number
        View sms = ManageAlertsTest.row(alerts, "Daily Balance").findViewById(R.id.ivAlertSMSToggle);
        // Asserted at once, since alertsShown already waited for the row; a hidden toggle fails
        // here with a clear assertion instead of as a timeout in the wait below.
        assertEquals(View.VISIBLE, sms.getVisibility());

        StartApp.tap(sms);
        // The wait ends once the store holds textAlertsOn as true for alert 712.
        StartApp.waitUntil(() -> alert("712").get("textAlertsOn").getAsBoolean());
        StartApp.printScreen("text alert switched on", secure);
    }

    /** The window of the bottom sheet that the card alerts show (its loading dialog may come after it). */
    private static View sheet(ManageAlerts alerts) {
        // Waits for a DialogFragment tagged dialog among ManageAlerts' child fragments whose
        // Dialog exists, then returns that window's decor view, so text lookups search the sheet
        // and not the activity. The fragment is looked up again on each call rather than kept, so
        // whichever fragment holds the tag at that moment is used.
        StartApp.waitUntil(() -> alerts.getChildFragmentManager().findFragmentByTag("dialog") instanceof androidx.fragment.app.DialogFragment
                && ((androidx.fragment.app.DialogFragment) alerts.getChildFragmentManager().findFragmentByTag("dialog")).getDialog() != null);
        return ((androidx.fragment.app.DialogFragment) alerts.getChildFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
    }

    /** The card alerts once the row with the text shows. */
    private static ManageAlerts alertsShown(MCPSecureActivity secure, ModuleContainer module, String text) {
        // The alerts list fills in after the screen shows, so the wait is on the given row text in
        // the whole activity.
        ManageAlerts alerts = StartApp.waitForScreen(module, ManageAlerts.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains(text));
        StartApp.printScreen("card alerts", secure);
        return alerts;
    }

    /** The card alerts, then the edit button of the merchant alert's categories. */
    private static AlertsMerchantCategory editMerchants(MCPSecureActivity secure, ModuleContainer module) {
        ManageAlerts alerts = alertsShown(secure, module, "Merchant Category");
        // The edit button is looked up within the Merchant Category row, so that alert's button is
        // tapped and not one of another row.
        StartApp.tap(ManageAlertsTest.row(alerts, "Merchant Category").findViewById(R.id.btnEditMerchants));
        AlertsMerchantCategory screen = StartApp.waitForScreen(module, AlertsMerchantCategory.class);
        StartApp.printScreen("merchant categories", secure);
        return screen;
    }

    /** The alert with the id, of the user's card at the stand-in. */
    private static JsonObject alert(String id) {
        try {
            // Reads USER's restrictionJobs from the server store on every call, so each check sees
            // the latest state.
            JsonObject jobs = StartApp.startServer().getStore().user(USER).getAsJsonObject("restrictionJobs");
            // Only the alert list under this one card key is scanned; an alert with the id under
            // another card is not found.
            for (JsonElement alert : jobs.getAsJsonObject("alerts").getAsJsonArray("931000000001")) {
                if (id.equals(alert.getAsJsonObject().get("alertId").getAsString())) {
                    return alert.getAsJsonObject();
                }
            }
            // AssertionError is an Error, not an Exception, so the catch below lets this one
            // through unchanged.
            throw new AssertionError("no alert " + id + " at the stand-in");
        } catch (Exception e) {
            // Any other failure of the lookup, such as a missing key or a wrong JSON type, becomes
            // a test failure; this also lets alert run inside waitUntil lambdas without declaring
            // the checked exception of startServer.
            throw new AssertionError(e);
        }
    }
}
