/*
 * Robolectric tests of the Settings tab of m_Alerts for one account. One test stops all alerts and
 * waits until the card's stored opt_code becomes X; the other picks the option matching the stored
 * setting and checks that Update neither leaves the tab nor changes the store. settings opens the
 * tab only after ManageAlerts has shared its options, and setting reads the card's stored entry
 * from the server, treating a missing one as N.
 */
package com.i2c.mcpcc.alerts;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.alerts.fragments.AlertsSettings;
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
 * Card alerts (m_Alerts), its Settings tab: all alerts of ahill11's card stopped at the stand-in;
 * the setting the card already has is not sent again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class}, qualifiers = "h2000dp")
public class AlertSettingsTest {

    // Both tests and setting() use this account, so the stored setting read belongs to the user
    // who logs in.
    private static final String USER = "ahill11";

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void allAlertsStopped() {
        MCPSecureActivity secure = StartApp.login(USER, "Alerts#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_Alerts");
        AlertsSettings screen = settings(secure, module);

        StartApp.tapText(screen.getView(), "Stop all alerts");
        StartApp.tap(screen.getView().findViewById(R.id.btnUpdate));
        // The store is checked first, then the return to ManageAlerts that follows a sent update.
        StartApp.waitUntil(() -> "X".equals(setting().get("opt_code").getAsString()));
        StartApp.waitForScreen(module, ManageAlerts.class);
        StartApp.printScreen("alerts stopped", secure);
    }

    @Test
    public void sameSettingNotSent() {
        MCPSecureActivity secure = StartApp.login(USER, "Alerts#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_Alerts");
        AlertsSettings screen = settings(secure, module);
        String before = setting().get("opt_code").getAsString();
        // Picks the label the test pairs with the stored code, X with Stop all alerts and anything
        // else with Send my alerts, so the tap selects what the card already has.
        String label = "X".equals(before) ? "Stop all alerts" : "Send my alerts";

        StartApp.tapText(screen.getView(), label);
        StartApp.tap(screen.getView().findViewById(R.id.btnUpdate));
        // No wait: right after Update the screen must still be AlertsSettings.
        assertEquals(AlertsSettings.class, StartApp.currentScreen(module).getClass());
        assertEquals(before, setting().get("opt_code").getAsString());
    }

    /** The Settings tab of the card alerts, once its options show. */
    private static AlertsSettings settings(MCPSecureActivity secure, ModuleContainer module) {
        StartApp.waitForScreen(module, ManageAlerts.class);
        // the tab reads the options ManageAlerts shares once its calls answer; shown before, it stays empty
        StartApp.waitUntil(() -> module.getSharedObjData("fetchAlertsSettingsOptions") != null);
        StartApp.tapText(secure, "Settings");
        AlertsSettings screen = StartApp.waitForScreen(module, AlertsSettings.class);
        // The options arrive after the tab is created, so the wait is on one of their texts.
        StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("Stop all alerts"));
        StartApp.printScreen("alert settings", secure);
        return screen;
    }

    /** The alert setting of the user's card at the stand-in. */
    private static JsonObject setting() {
        try {
            JsonObject jobs = StartApp.startServer().getStore().user(USER).getAsJsonObject("restrictionJobs");
            JsonObject byCard = jobs.getAsJsonObject("alertSettings");
            // A missing alertSettings object or a card without an entry is reported as opt_code N,
            // so callers always get an object that has opt_code.
            if (byCard == null || !byCard.has("931000000001")) {
                JsonObject none = new JsonObject();
                none.addProperty("opt_code", "N");
                return none;
            }
            return byCard.getAsJsonObject("931000000001");
        } catch (Exception e) {
            // Wraps any failure of the lookup as a test failure, which also lets setting() run
            // inside waitUntil lambdas.
            throw new AssertionError(e);
        }
    }
}
