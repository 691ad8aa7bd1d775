/*
 * Pays the security deposit for the credit user through the m_SecurityDeposit module. The first
 * test picks a bank and a date and checks that the app refuses an amount of zero and one of 4800
 * with its error dialogs. It then submits 250 and finds that amount in the newest entry of the
 * user's creditPayments. The second test types an amount without any picks and checks that the
 * screen stays. refused() types an amount, taps Continue, waits for the error dialog to fill in,
 * checks its message, dismisses it and waits out the button guard so the next tap counts.
 */
package com.i2c.mcpcc.creditpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.securitydepositpayment.fragments.SecurityDepositPayment;
import com.i2c.mcpcc.securitydepositpayment.fragments.SecurityDepositPaymentReview;
import com.i2c.mcpcc.securitydepositpayment.fragments.SecurityDepositPaymentSucces;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.dialog.GenericErrorDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * Security deposit payment (m_SecurityDeposit) from the start with the credit card user: an amount of zero and one
 * that takes the deposit past the card's limit are refused by the app with its messages; a valid amount from the
 * user's account on a picked date is reviewed, submitted and recorded by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class SecurityDepositTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void payTheSecurityDepositWithinTheCardsLimits() throws Exception {
        MCPSecureActivity secure = StartApp.login(MakePaymentTest.CREDIT_USER, MakePaymentTest.CREDIT_PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_SecurityDeposit");
        View deposit = StartApp.waitForScreen(module, SecurityDepositPayment.class).getView();
        // An empty text list means the screen has not drawn its contents yet, and the picks need
        // them.
        StartApp.waitUntil(() -> !StartApp.screenTexts(secure).isEmpty());
        StartApp.printScreen("m_SecurityDeposit", secure);
        MakePaymentTest.pick(deposit.findViewById(R.id.selectorBankSecurityDeposit), "First Community Bank ••••4410");
        // A null item keeps the date the picker opens on.
        MakePaymentTest.pick(deposit.findViewById(R.id.selectorDateSecurityDeposit), null);

        // Both refusals run on the same form in order; each waits out the button guard, so the
        // next Continue is taken.
        refused(secure, deposit, "0", "Please enter an amount.");
        refused(secure, deposit, "4800", "The deposit would take the credit limit out of its allowed range.");

        // 250 is the amount that goes through, and the record below must hold it.
        StartApp.type(deposit.findViewById(R.id.editFieldSecurityDepositPayment), "250");
        StartApp.tap(deposit.findViewById(R.id.btnContinue));
        View review = StartApp.waitForScreen(module, SecurityDepositPaymentReview.class).getView();
        StartApp.printScreen("m_SecurityDeposit review", secure);
        // The review's submit control has tag "40", as on the make payment review.
        StartApp.tap(review.findViewWithTag("40"));
        StartApp.waitForScreen(module, SecurityDepositPaymentSucces.class);
        assertTrue(StartApp.printScreen("m_SecurityDeposit success", secure).contains("Your security deposit payment has been scheduled."));

        JsonArray payments = StartApp.startServer().getStore().user(MakePaymentTest.CREDIT_USER).getAsJsonArray("creditPayments");
        // The newest entry, the last in the array, is the deposit just made.
        JsonObject made = payments.get(payments.size() - 1).getAsJsonObject();
        assertEquals("B", made.get("amountBasis").getAsString());
        assertEquals(250.0, made.get("amount").getAsDouble(), 0.001);
    }

    /** Continue with an amount but before a bank and a date are picked leaves the user on the screen. */
    @Test
    public void continueBeforeABankAndADateArePickedStaysOnTheScreen() throws Exception {
        MCPSecureActivity secure = StartApp.login(MakePaymentTest.CREDIT_USER, MakePaymentTest.CREDIT_PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_SecurityDeposit");
        View deposit = StartApp.waitForScreen(module, SecurityDepositPayment.class).getView();
        // The wait also needs callsAnswered(), so the screen's calls have their answers before the
        // amount is typed.
        StartApp.waitUntil(() -> !StartApp.screenTexts(secure).isEmpty() && StartApp.callsAnswered());

        StartApp.type(deposit.findViewById(R.id.editFieldSecurityDepositPayment), "250");
        StartApp.tap(deposit.findViewById(R.id.btnContinue));
        // The module is looked up again by name, and its current screen must still be the deposit
        // form.
        assertTrue(StartApp.currentScreen(StartApp.module(secure, "m_SecurityDeposit")) instanceof SecurityDepositPayment);
    }

    /** The app's error dialog on the screen, or null. */
    private static Dialog errorDialog() {
        // Only a GenericErrorDialog that is still showing counts; other or dismissed dialogs in
        // the shown list are skipped, and null means none yet.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof GenericErrorDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private static void refused(MCPSecureActivity secure, View deposit, String amount, String message) {
        StartApp.type(deposit.findViewById(R.id.editFieldSecurityDepositPayment), amount);
        StartApp.tap(deposit.findViewById(R.id.btnContinue));
        // the dialog gets its words from the config database after it shows
        StartApp.waitUntil(() -> errorDialog() != null && !StartApp.texts(errorDialog().getWindow().getDecorView()).isEmpty());
        Dialog error = errorDialog();
        List<String> texts = StartApp.texts(error.getWindow().getDecorView());
        // The dialog's text list is the failure message, so a wrong wording shows what the dialog
        // said.
        assertTrue(texts.toString(), texts.contains(message));
        // Once dismissed, this dialog is no longer showing, so errorDialog() skips it and the next
        // refusal waits for a new one.
        error.dismiss();
        // the button takes taps again after its guard time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After the refusal, the deposit form must still be the module's current screen.
        assertTrue(StartApp.currentScreen(StartApp.module(secure, "m_SecurityDeposit")) instanceof SecurityDepositPayment);
    }
}
