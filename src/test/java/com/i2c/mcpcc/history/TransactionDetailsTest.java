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

/**
 * Transaction history: a row tapped opens its details; a credit card's activity goes by the
 * statement periods of the stand-in (kcole05's card), and one without a statement yet lists its
 * activity all the same; the history's filter sheet opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class TransactionDetailsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void aTappedTransactionShowsItsDetails() {
        MCPSecureActivity secure = StartApp.login();
        StartApp.openTask(secure, "m_TransHistory");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Grocery Market"));
        StartApp.tapText(secure, "Grocery Market");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("90001"));
        List<String> texts = StartApp.printScreen("transaction details", secure);
        assertTrue(texts.toString(), texts.contains("Transaction ID") && texts.contains("Status"));
    }

    @Test
    public void aCreditCardsActivityGoesByItsStatementPeriods() {
        // a credit card's history asks for its statement periods first and lists this cycle's rows
        MCPSecureActivity secure = StartApp.login("kcole05", "Credit#2025");
        StartApp.openTask(secure, "m_TransHistory");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Fuel Stop"));
        List<String> texts = StartApp.printScreen("credit card activity", secure);
        assertTrue(texts.toString(), texts.contains("-$45.10"));
    }

    @Test
    public void aCreditCardWithoutAStatementYetListsItsActivity() {
        // the stand-in's ncruz16 holds a credit card opened this cycle: it has no statement periods
        MCPSecureActivity secure = StartApp.login("ncruz16", "Card#2026");
        StartApp.openTask(secure, "m_TransHistory");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Corner Bakery"));
        List<String> texts = StartApp.printScreen("credit card without a statement", secure);
        assertTrue(texts.toString(), texts.contains("-$12.40"));
    }

    @Test
    public void theFiltersKeepTheChosenTypeOfTransactions() {
        MCPSecureActivity secure = StartApp.login();
        StartApp.openTask(secure, "m_TransHistory");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Grocery Market"));
        StartApp.tap(secure.getWindow().getDecorView().findViewWithTag("Filter"));
        // the filter sheet: its period, type and status pages and the Apply button
        StartApp.waitUntil(() -> ThreeDSecureTest.dialogShows("Period") && ThreeDSecureTest.dialogShows("Status")
                && ThreeDSecureTest.dialogShows("Apply"));
        android.view.View sheet = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && StartApp.texts(dialog.getWindow().getDecorView()).contains("Apply")) {
                sheet = dialog.getWindow().getDecorView();
            }
        }
        // the period page lists the debit periods
        StartApp.waitUntil(() -> ThreeDSecureTest.dialogShows("This Month") && ThreeDSecureTest.dialogShows("Custom Date Range"));
        StartApp.tapText(sheet, "Type");
        StartApp.waitUntil(() -> ThreeDSecureTest.dialogShows("Credits"));
        StartApp.tapText(sheet, "Credits");
        StartApp.tapText(sheet, "Apply");
        // the stand-in's credits of the card only
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Payroll Deposit") && !StartApp.screenTexts(secure).contains("Grocery Market"));
        List<String> texts = StartApp.printScreen("credits", secure);
        assertTrue(texts.toString(), texts.contains("$1,500.00") || texts.contains("$1500.00"));
    }
}
