package com.i2c.mcpcc.mrayalerts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.mrayalerts.fragments.MRayAlerts;
import com.i2c.mcpcc.mrayalerts.fragments.MRayAlertsAdd;
import com.i2c.mcpcc.mrayalerts.fragments.MRayAlertsSuccess;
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
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

/**
 * Alerts subscription (m_MaaSubscription): a card not yet subscribed to text alerts is subscribed
 * at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class}, qualifiers = "h1200dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AlertsSubscriptionTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void cardSubscribed() {
        int subscribed = subscribedCards();
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_MaaSubscription");
        MRayAlerts alerts = StartApp.waitForScreen(module, MRayAlerts.class);
        StartApp.idle();
        StartApp.printScreen("alerts subscription", secure);
        StartApp.tap(alerts.getView().findViewById(R.id.plusSubBtn));

        MRayAlertsAdd add = StartApp.waitForScreen(module, MRayAlertsAdd.class);
        StartApp.printScreen("subscribe a card", secure);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartApp.tap(add.getView().findViewById(R.id.btnConfirmMRay));
        StartApp.waitForScreen(module, MRayAlertsSuccess.class);
        StartApp.printScreen("card subscribed", secure);
        assertEquals(subscribed + 1, subscribedCards());
    }

    private static int subscribedCards() {
        try {
            int count = 0;
            for (JsonElement card : StartApp.startServer().getStore().cards(StartApp.startServer().getStore().user(StartApp.USER_ID))) {
                if (card.getAsJsonObject().has("maaSubscriptionStatus") && "Y".equals(card.getAsJsonObject().get("maaSubscriptionStatus").getAsString())) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
