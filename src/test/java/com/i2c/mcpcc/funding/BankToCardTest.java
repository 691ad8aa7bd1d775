/*
 * Loads a card from a bank account through the m_LoadFunds form. The form's fields are reached by
 * their view tags: 2 is the bank account, 3 opens the card picker module, 4 is the amount and 5 is
 * the frequency. The first test fills the form for a new transfer and checks the card's balance in
 * the server's store afterwards. The second opens a scheduled transfer's Edit from the schedule
 * history, so the same form arrives pre-filled. It then checks that the stored schedule entry
 * changed, and logs out so the next test starts with no session.
 */
package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.autoreload.fragments.BankToCardTransfer;
import com.i2c.mcpcc.autoreload.fragments.BankToCardTransferSuccess;
import com.i2c.mcpcc.autoreload.fragments.ReviewBankToCardTransfer;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Load the card from the bank (m_LoadFunds) from the start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class BankToCardTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** The verified bank account, the euro card, dollars and a one-time frequency: review, the stand-in credits the card the euros. */
    @Test
    public void bankToCardCreditsTheCard() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_LoadFunds");
        View form = StartApp.waitForScreen(module, BankToCardTransfer.class).getView();
        // The balance is read before the transfer so that only the credit is compared, whatever
        // the card held before.
        BigDecimal before = FundingJobsTest.balance(1);
        // the bank accounts and frequencies come from the stand-in after the screen shows
        StartApp.waitUntil(() -> FundingJobsTest.hasEntry("B2CList", "Checking ****6789") && FundingJobsTest.hasEntry("transfer_frequency", "One time"));
        StartApp.pick(form.findViewWithTag("2"), "Checking ****6789");
        StartApp.tap(form.findViewWithTag("3"));
        StartApp.waitUntil(() -> StartApp.module(secure, "m_CardPicker") != null);
        // The card is chosen inside a separate m_CardPicker module, which must exist before its
        // text can be tapped.
        StartApp.tapText(StartApp.module(secure, "m_CardPicker").getView(), "4111 **** **** 7730");
        StartApp.pick(form.findViewWithTag("5"), "One time");
        // no amount: continue waits for the mandatory fields
        StartApp.tap(form.findViewById(R.id.bankToCardContinueBtn));
        // Staying on the form shows the Continue tap was refused without the amount.
        assertEquals(BankToCardTransfer.class, StartApp.currentScreen(module).getClass());
        StartApp.type(form.findViewWithTag("4"), "60.00");
        StartApp.tap(form.findViewById(R.id.bankToCardContinueBtn));

        ReviewBankToCardTransfer review = StartApp.waitForScreen(module, ReviewBankToCardTransfer.class);
        assertTrue(StartApp.screenTexts(secure).toString(), StartApp.screenTexts(secure).contains("Checking ****6789"));
        StartApp.tap(review.getView().findViewById(R.id.bankToCardReviewContinueBtn));

        StartApp.waitForScreen(module, BankToCardTransferSuccess.class);
        // 60.00 dollars at the data's 0.92 euros a dollar
        assertEquals(before.add(new BigDecimal("55.20")), FundingJobsTest.balance(1));
    }

    /** A scheduled bank to card transfer's Edit: the form shows the transfer, a new amount, review, the stand-in keeps it on the schedule. */
    @Test
    public void aScheduledTransferIsEdited() throws Exception {
        // A different user is used because only this user has the scheduled transfer being edited.
        MCPSecureActivity secure = StartApp.login("rwood14", "Reload#2026");
        StartApp.openTask(secure, "m_SchTransferHistory");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("$30.00"));
        StartApp.tap(secure.findViewById(R.id.btnEditTransfer));
        StartApp.waitUntil(() -> StartApp.module(secure, "m_LoadFunds") != null);
        ModuleContainer module = StartApp.module(secure, "m_LoadFunds");
        View form = StartApp.waitForScreen(module, BankToCardTransfer.class).getView();
        // Waiting for "30.00" in the amount field shows the form was filled from the scheduled
        // transfer before the new amount replaces it.
        StartApp.waitUntil(() -> amount(form).equals("30.00"));
        StartApp.type(form.findViewWithTag("4"), "45.00");
        StartApp.tap(form.findViewById(R.id.bankToCardContinueBtn));

        ReviewBankToCardTransfer review = StartApp.waitForScreen(module, ReviewBankToCardTransfer.class);
        StartApp.tap(review.getView().findViewById(R.id.bankToCardReviewContinueBtn));
        StartApp.waitForScreen(module, BankToCardTransferSuccess.class);
        // The first scheduled transfer now holds the new amount, so the edit updated that entry.
        JsonObject scheduled = StartApp.startServer().getStore().user("rwood14").getAsJsonArray("scheduledTransfers").get(0).getAsJsonObject();
        assertEquals("45.00", scheduled.get("amount").getAsString());
        // logging out ends the session and the bank accounts it keeps (the next test's user has others)
        StartApp.menu(secure, "m_LogOut");
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Log Out");
        StartApp.waitForStartedActivity(secure);
    }

    private static String amount(View form) {
        View field = form.findViewWithTag("4");
        // Returns an empty string when the tagged field is not a BaseWidgetView, for example
        // before the form is built. The polling wait then keeps going instead of throwing.
        return field instanceof com.i2c.mobile.base.widget.BaseWidgetView
                ? String.valueOf(((com.i2c.mobile.base.widget.DefaultInputWidget) ((com.i2c.mobile.base.widget.BaseWidgetView) field).getWidgetView()).getText()) : "";
    }
}
