/*
 * Exercises the expense analyzer's split dialog against the server StartApp starts. Each test
 * counts the splits the server has stored for one transaction id, drives the UI through
 * openSplitDialog, and compares the count afterwards. openSplitDialog taps a category, then a
 * merchant in the category detail, then the visible split button, and returns the dialog that
 * carries a Save text. All tests share one server for the whole class, so each compares against a
 * count taken before it starts rather than against zero.
 */
package com.i2c.mcpcc.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.expenseanalyzer.fragments.ExpCategoriesDetail;
import com.i2c.mcpcc.expenseanalyzer.fragments.SplitTransactionDetail;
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
 * The expense analyzer's split of a category's transaction: its amount split off through the
 * stand-in, the split's details shown; an amount above the transaction's is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class ExpenseSplitTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    // Counts the entries in the array stored under transId in the user's expenseSplits object.
    // When the object or that id is absent it returns 0, so a transaction's first split takes the
    // count from 0 to 1.
    private static int splits(String transId) throws Exception {
        JsonObject user = StartApp.startServer().getStore().user(StartApp.USER_ID);
        return user.has("expenseSplits") && user.getAsJsonObject("expenseSplits").has(transId)
                ? user.getAsJsonObject("expenseSplits").getAsJsonArray(transId).size() : 0;
    }

    /** The split dialog of the category's debit (one that has no split yet). */
    private static View openSplitDialog(MCPSecureActivity secure, ModuleContainer module, String category, String merchant) {
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains(category));
        StartApp.tapText(secure, category);
        ExpCategoriesDetail detail = StartApp.waitForScreen(module, ExpCategoriesDetail.class);
        StartApp.waitUntil(() -> StartApp.texts(detail.getView()).contains(merchant));
        StartApp.tapText(detail.getView(), merchant);
        // The split button is searched for from the whole window's decor view and waited for,
        // since it only comes up after the merchant tap.
        StartApp.waitUntil(() -> Views.visible(secure.getWindow().getDecorView(), com.i2c.mcpcc.lascoV32.R.id.btnSplitTransaction) != null);
        StartApp.tap(Views.visible(secure.getWindow().getDecorView(), com.i2c.mcpcc.lascoV32.R.id.btnSplitTransaction));
        // The dialog is identified by its Save text rather than by type or id.
        StartApp.waitUntil(() -> StartApp.dialogWith("Save") != null);
        return StartApp.dialogWith("Save");
    }

    @Test
    public void aCategorysTransactionIsSplit() throws Exception {
        // The count is taken before login, so only a split made by this test can raise it.
        int before = splits("90001");
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_ExpAnalyzer");
        View dialog = openSplitDialog(secure, module, "Groceries", "Grocery Market");
        StartApp.type(Views.visible(dialog, com.i2c.mcpcc.lascoV32.R.id.splitAmount), "20");
        StartApp.tapText(dialog, "Save");
        // the split's details: the stand-in split off the amount
        StartApp.waitForScreen(module, SplitTransactionDetail.class);
        // "$20.00" is the typed 20 shown as currency; seeing it means the split detail has loaded
        // the server's result.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("$20.00"));
        StartApp.printScreen("split", secure);
        assertEquals(before + 1, splits("90001"));
    }

    @Test
    public void aLoneDecimalPointIsNotSplit() throws Exception {
        // This test uses 90003, as the refusal test below does; both compare with their own before
        // value, so the order the tests run in does not matter.
        int before = splits("90003");
        MCPSecureActivity secure = StartApp.login();
        View dialog = openSplitDialog(secure, StartApp.openTask(secure, "m_ExpAnalyzer"), "Dining", "Coffee House");
        StartApp.type(Views.visible(dialog, com.i2c.mcpcc.lascoV32.R.id.splitAmount), ".");
        StartApp.tapText(dialog, "Save");
        // The count is compared right after the tap with no wait.
        assertEquals(before, splits("90003"));
    }

    @Test
    public void moreThanTheTransactionsAmountIsNotSplit() throws Exception {
        int before = splits("90003");
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_ExpAnalyzer");
        View dialog = openSplitDialog(secure, module, "Dining", "Coffee House");
        // the field takes no more than what is left: nothing left shows, Save sends nothing
        StartApp.type(Views.visible(dialog, com.i2c.mcpcc.lascoV32.R.id.splitAmount), "10");
        // After typing 10, the dialog's texts must include "$0.00".
        assertTrue(StartApp.texts(dialog).toString(), StartApp.texts(dialog).contains("$0.00"));
        StartApp.tapText(dialog, "Save");
        // The dialog still being up, together with the unchanged count below, shows the Save tap
        // was refused.
        assertTrue(StartApp.dialogWith("Save") != null);
        assertEquals(before, splits("90003"));
        // an amount it holds, saved after the refusal (the button takes taps again a second after
        // one), is split once
        long refused = android.os.SystemClock.uptimeMillis();
        StartApp.waitUntil(() -> android.os.SystemClock.uptimeMillis() > refused + 1000);
        StartApp.type(Views.visible(dialog, com.i2c.mcpcc.lascoV32.R.id.splitAmount), "1.25");
        StartApp.tapText(dialog, "Save");
        StartApp.waitForScreen(module, SplitTransactionDetail.class);
        // The second amount is accepted: the detail screen opens and exactly one split is stored
        // for 90003.
        assertEquals(before + 1, splits("90003"));
    }
}
