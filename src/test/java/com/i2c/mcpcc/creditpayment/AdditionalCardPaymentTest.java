/*
 * Checks paying an additional card through m_SuppCardPmt as a user whose credit card has one. The
 * test logs in, waits for the card list and confirms Continue does nothing before a payment is
 * saved. It then fills the first row's selectors, expects the statement balance to be refused, and
 * saves the current balance. Continue and the review screen then submit it. The StandInServer's
 * store is read last for the scheduled payment, and printScreen output records each step.
 */
package com.i2c.mcpcc.creditpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.additionalcardpayment.fragments.AdditionalCardPmtCardSelection;
import com.i2c.mcpcc.additionalcardpayment.fragments.AdditionalCardPmtReview;
import com.i2c.mcpcc.additionalcardpayment.fragments.AdditionalCardPmtSuccess;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_profile.PersonalInfoTest;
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

import java.time.Duration;

/**
 * Paying the additional cards together (m_SuppCardPmt) from the start with the user whose credit card has an additional card: the primary
 * card's supplementary card is listed; Continue stays inactive until a payment is saved for a card; the balance of its
 * paid statement is refused; its current balance from the user's account on a picked date is reviewed, submitted and
 * scheduled by the stand-in (on that date).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class AdditionalCardPaymentTest {

    /** The user whose credit card has an additional card (listed with the cards, under its parent). */
    private static final String USER = "mwest09", PASSWORD = "Cheque#2026";

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class; no field is kept, so the test later calls startServer()
        // again to reach the store.
        StartApp.startServer();
    }

    @Test
    public void payAnAdditionalCard() throws Exception {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_SuppCardPmt");
        View selection = StartApp.waitForScreen(module, AdditionalCardPmtCardSelection.class).getView();
        // Waits until the additional card holder's name is on screen, so the list rows exist
        // before a row is read.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("OWEN WEST"));
        // Prints the screen texts under a label; the return value is used later to check the
        // success text.
        StartApp.printScreen("m_SuppCardPmt", secure);

        // no payment saved yet: Continue does not go on
        StartApp.tap(selection.findViewById(R.id.addCardPmtContBtn));
        assertTrue(StartApp.currentScreen(module) instanceof AdditionalCardPmtCardSelection);

        RecyclerView cards = selection.findViewById(R.id.rvAddCards);
        // The first adapter position is the additional card that the final assertion expects by
        // reference number.
        View row = cards.findViewHolderForAdapterPosition(0).itemView;
        // The row is opened before its selectors and save button are used.
        StartApp.tap(row.findViewById(R.id.addCardSelectionContainer));
        // the card's last statement is paid: its statement balance is refused (message 12131)
        MakePaymentTest.pick(row.findViewById(R.id.pmtAmountSelector), "Statement Balance");
        MakePaymentTest.pick(row.findViewById(R.id.payFromSelector), "First Community Bank ••••4410");
        // No date text is passed, leaving the date choice to MakePaymentTest.pick.
        MakePaymentTest.pick(row.findViewById(R.id.pmtDateSelector), null);
        // Saves and expects this refusal message, since the card's paid statement leaves nothing
        // to pay.
        PersonalInfoTest.save(row.findViewById(R.id.saveBtn), "There is no balance to pay for the amount you picked.");
        // the selector takes a new tap once its two seconds after the last one have passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only the amount changes; the account and date picked earlier stay in the row.
        MakePaymentTest.pick(row.findViewById(R.id.pmtAmountSelector), "Current Balance");
        StartApp.tap(row.findViewById(R.id.saveBtn));
        StartApp.printScreen("m_SuppCardPmt saved", secure);
        StartApp.tap(selection.findViewById(R.id.addCardPmtContBtn));
        View review = StartApp.waitForScreen(module, AdditionalCardPmtReview.class).getView();
        StartApp.printScreen("m_SuppCardPmt review", secure);
        StartApp.tap(review.findViewById(R.id.addCardPmtContBtn));
        StartApp.waitForScreen(module, AdditionalCardPmtSuccess.class);
        assertTrue(StartApp.printScreen("m_SuppCardPmt success", secure).contains("Your payments to the additional cards have been scheduled."));

        // The last entry of "creditPayments" is the payment this test just scheduled.
        JsonArray payments = StartApp.startServer().getStore().user(USER).getAsJsonArray("creditPayments");
        JsonObject made = payments.get(payments.size() - 1).getAsJsonObject();
        assertEquals("510000000002", made.get("cardReferenceNo").getAsString());
        // The current balance of the additional card, paid in full.
        assertEquals(180.0, made.get("amount").getAsDouble(), 0.001);
        // Only the yyyy-MM-dd form is checked, since the date depends on the picker.
        assertTrue(made.toString(), made.get("paymentDate").getAsString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}
