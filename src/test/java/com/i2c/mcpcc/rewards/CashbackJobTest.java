/*
 * Logs in as a user whose credit card is set up for cashback and checks that the card summary
 * shows the Cashback tab and no Rewards tab.
 */
package com.i2c.mcpcc.rewards;

import static org.junit.Assert.assertFalse;

import com.i2c.mcpcc.activity.MCPSecureActivity;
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

/**
 * Cashback from the start: the credit card's cashback attributes (promotion type C, the stand-in's default; kcole05's card is set to R) give
 * its summary the Cashback tab instead of the Rewards tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class CashbackJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void aCashbackCardShowsItsCashbackTab() {
        MCPSecureActivity secure = StartApp.login("mwest09", "Cheque#2026");
        // Waits until the summary has loaded far enough to show "Cashback".
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Cashback"));
        try {
            // The Rewards text may take time to disappear. A timeout here is caught so that the
            // final assertion reports the full screen text.
            StartApp.waitUntil(() -> !StartApp.screenTexts(secure).contains("Rewards"));
        } catch (AssertionError e) {
            // shown below
        }
        List<String> texts = StartApp.screenTexts(secure);
        // The screen texts are printed so that a failed run shows what the summary held.
        System.out.println("CardSummary: " + texts);
        assertFalse(texts.toString(), texts.contains("Rewards"));
    }
}
