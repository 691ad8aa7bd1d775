/*
 * Checks what each history task's first screen shows for StartApp's default user once its data has
 * arrived from the server StartApp starts. open() logs in, opens the task by id, waits until a
 * marker text is on screen, and returns the texts printScreen collected, which each test searches
 * for expected values. One test logs in as a different user, cancels a scheduled transfer through
 * its confirmation dialog, and checks that the server's list for that user is empty afterwards.
 */
package com.i2c.mcpcc.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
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
 * The history jobs from the start: login, the job's menu task, what its first screen shows from
 * the stand-in (jdoe01's first card).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class HistoryJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    // Each call logs in again, so every test starts its own session. The shown text marks that the
    // task's data has loaded before the screen is printed.
    private static List<String> open(String taskId, String shown) {
        MCPSecureActivity secure = StartApp.login();
        StartApp.openTask(secure, taskId);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains(shown));
        return StartApp.printScreen(taskId, secure);
    }

    @Test
    public void transactionHistoryListsTheCardsTransactions() {
        List<String> texts = open("m_TransHistory", "Grocery Market");
        // Amounts are matched as the whole formatted text, including the minus sign and thousands
        // separator, so any change in formatting fails these checks.
        assertTrue(texts.toString(), texts.contains("-$59.45"));
        assertTrue(texts.toString(), texts.contains("Payroll Deposit") && texts.contains("$1,500.00"));
    }

    @Test
    public void sendReceiveMoneyHistoryListsBothDirections() {
        List<String> texts = open("m_SRMoneyHist", "sam.lee@example.com");
        assertTrue(texts.toString(), texts.contains("Sent") && texts.contains("$25.00"));
        assertTrue(texts.toString(), texts.contains("Received") && texts.contains("Ana Cruz"));
    }

    @Test
    public void expenseAnalyzerSumsTheCategories() {
        List<String> texts = open("m_ExpAnalyzer", "Groceries");
        assertTrue(texts.toString(), texts.contains("Dining") && texts.contains("$4.80"));
        // "$64.25" is the sum of the two category amounts: 59.45 + 4.80 = 64.25.
        assertTrue(texts.toString(), texts.contains("$59.45") && texts.contains("$64.25"));
    }

    @Test
    public void transferHistoryListsTheCardsTransfers() {
        List<String> texts = open("m_TransferHistory", "John Roe");
        assertTrue(texts.toString(), texts.contains("$150.00"));
    }

    @Test
    public void scheduledTransfersListTheComingTransfer() {
        List<String> texts = open("m_SchTransferHistory", "John Roe");
        assertTrue(texts.toString(), texts.contains("$75.00"));
    }

    /** A scheduled transfer that has not run offers its cancel (the stand-in's user swade15): confirmed, the stand-in drops it. */
    @Test
    public void aScheduledTransferIsCancelled() throws Exception {
        MCPSecureActivity secure = StartApp.login("swade15", "Cancel#2026");
        StartApp.openTask(secure, "m_SchTransferHistory");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Nora Wade"));
        StartApp.tap(secure.findViewById(R.id.btnDltTransfer));
        // waitForDialog waits for the confirmation dialog, and the tap goes to the view tagged "5"
        // in its decor view.
        StartApp.tap(StartApp.waitForDialog().getWindow().getDecorView().findViewWithTag("5"));
        StartApp.waitUntil(() -> StartApp.waitForDialogText().contains("Your scheduled transfer has been cancelled."));
        // Once the cancel is confirmed, the stored scheduledTransfers array for that user must be
        // empty.
        assertEquals(0, StartApp.startServer().getStore().user("swade15").getAsJsonArray("scheduledTransfers").size());
    }

    @Test
    public void statementsListTheCardsStatements() {
        List<String> texts = open("m_AcctStmt", "Nov 01, 2026");
        // Both statement periods must be listed, each with its start and end date.
        assertTrue(texts.toString(), texts.contains("Nov 30, 2026") && texts.contains("Oct 01, 2026") && texts.contains("Oct 31, 2026"));
    }
}
