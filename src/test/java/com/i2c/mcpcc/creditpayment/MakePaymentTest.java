/*
 * Pays the credit card through the m_CrMakePayment module end to end: summary, payment form,
 * review and success, with the app's calls answered by the server from StartApp. The test checks
 * the amounts on screen, that an empty form stays put, and that the submit adds one entry to the
 * user's creditPayments with the chosen amount and account. The user constants and pick() are
 * package-visible so the other credit payment tests log in as the same user and drive selectors
 * the same way.
 */
package com.i2c.mcpcc.creditpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import android.view.View;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.creditpayment.makepayment.fragments.MakePayment;
import com.i2c.mcpcc.creditpayment.makepayment.fragments.MakePaymentReview;
import com.i2c.mcpcc.creditpayment.makepayment.fragments.MakePaymentSuccess;
import com.i2c.mcpcc.creditpayment.makepayment.fragments.MakePaymentSummary;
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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Make payment (m_CrMakePayment) from the start, with the stand-in's user that holds a credit card (kcole05):
 * the summary shows the card's statement, Make Payment opens the payment screen with the amount options and
 * bank accounts the stand-in answers; without an amount Continue does not go on; with the minimum payment, a
 * bank account and a date picked in their selectors the review submits the payment, which the stand-in records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class MakePaymentTest {

    // Shared by the other tests in this package, so changing the login here changes all of them.
    static final String CREDIT_USER = "kcole05";
    static final String CREDIT_PASSWORD = "Credit#2025";

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void makeAPaymentFromTheCardsStatement() throws Exception {
        MCPSecureActivity secure = StartApp.login(CREDIT_USER, CREDIT_PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_CrMakePayment");
        View summary = StartApp.waitForScreen(module, MakePaymentSummary.class).getView();
        List<String> texts = StartApp.printScreen("m_CrMakePayment summary", secure);
        // The screen's text list is the failure message, so a failed check shows what was on
        // screen.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("5,000.00")));

        StartApp.tap(summary.findViewById(R.id.btnMakePayment));
        View payment = StartApp.waitForScreen(module, MakePayment.class).getView();
        texts = StartApp.printScreen("m_CrMakePayment payment", secure);
        // 35.00 is the minimum payment shown; choosing it below leads to the amount 35.0 recorded
        // at the end.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("35.00")));

        // no amount chosen: Continue does not go on
        StartApp.tap(payment.findViewById(R.id.btnContinue));
        assertTrue(StartApp.currentScreen(module) instanceof MakePayment);

        // the minimum payment, the user's bank account and today's date: the review, then the payment the stand-in records
        StartApp.tap(payment.findViewById(R.id.containerMinPayment));
        pick(payment.findViewById(R.id.selectorBank), "First Community Bank ••••4410");
        // A null item confirms the date picker on whatever date it opens with.
        pick(payment.findViewById(R.id.selectorDate), null);
        StartApp.tap(payment.findViewById(R.id.btnContinue));
        View review = StartApp.waitForScreen(module, MakePaymentReview.class).getView();
        StartApp.printScreen("m_CrMakePayment review", secure);
        // The store's user object is read before the submit; the checks after it read the same
        // object, so they see the new entry only if the store's write reaches it.
        JsonObject user = StartApp.startServer().getStore().user(CREDIT_USER);
        // A user with no creditPayments yet starts the count from 0.
        int before = user.has("creditPayments") ? user.getAsJsonArray("creditPayments").size() : 0;
        // The review's submit control is found by its tag "40".
        StartApp.tap(review.findViewWithTag("40"));
        StartApp.waitForScreen(module, MakePaymentSuccess.class);
        texts = StartApp.printScreen("m_CrMakePayment success", secure);
        assertTrue(texts.toString(), texts.contains("Your payment has been scheduled."));
        JsonArray payments = user.getAsJsonArray("creditPayments");
        // Exactly one new payment: for example, 2 entries before means 3 after.
        assertEquals(before + 1, payments.size());
        // The newest payment is taken as the last entry in the array.
        JsonObject made = payments.get(payments.size() - 1).getAsJsonObject();
        // The amount is compared as Gson prints the stored number, so a stored double 35 reads
        // "35.0".
        assertEquals("35.0", made.get("amount").getAsString());
        assertEquals("7101", made.get("accountSrNo").getAsString());
    }

    /** Opens the selector's picker sheet, picks the item with this text (or the picker's own value) and confirms. */
    static void pick(View selector, String item) {
        StartApp.tap(selector);
        Dialog sheet = StartApp.waitForDialog();
        // The picker opens as a dialog, so its views are reached through the dialog's window, not
        // the screen.
        View root = sheet.getWindow().getDecorView();
        if (item != null) {
            StartApp.tapText(root, item);
        }
        StartApp.tap(root.findViewById(R.id.doneBtn));
        // Waiting for the sheet to close keeps the caller from tapping the screen while the dialog
        // is still on top.
        StartApp.waitUntil(() -> !sheet.isShowing());
    }
}
