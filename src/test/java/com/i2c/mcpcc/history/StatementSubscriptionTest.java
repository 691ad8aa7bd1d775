/*
 * Opens the statements task for the default user, taps the view tagged "Subscription" to move into
 * the m_SubStmt module, and checks that its subscription screen shows the fee amounts loaded from
 * the server StartApp starts. Each hand-off is waited for in turn, first the statement list, then
 * the new module and its screen, then a fee text, since each one arrives asynchronously.
 */
package com.i2c.mcpcc.history;

import static org.junit.Assert.assertTrue;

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

/** Statement subscription from the statements screen's Subscription button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class StatementSubscriptionTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void statementSubscriptionShowsTheCardsDeliveryFees() {
        MCPSecureActivity secure = StartApp.login();
        StartApp.openTask(secure, "m_AcctStmt");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Nov 01, 2026"));
        // the statements screen's Subscription button hands the card on to the subscription task
        StartApp.tap(secure.getWindow().getDecorView().findViewWithTag("Subscription"));
        StartApp.waitUntil(() -> StartApp.module(secure, "m_SubStmt") != null);
        StartApp.waitForScreen(StartApp.module(secure, "m_SubStmt"), com.i2c.mcpcc.statement_delivery.fragments.AccountStmtSubscription.class);
        // "$1.50" marks that the fees have loaded; "$0.00" is only asserted after that.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("$1.50"));
        List<String> texts = StartApp.printScreen("m_SubStmt", secure);
        assertTrue(texts.toString(), texts.contains("$0.00"));
    }
}
