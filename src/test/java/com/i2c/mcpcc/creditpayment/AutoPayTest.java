/*
 * Drives the auto pay flow through the app under Robolectric: log in, open payment preferences,
 * tap the offer to set up auto pay, then walk the setup, review and success screens of the
 * m_AutoPay module and return to the preferences. Each step waits on StartApp helpers for the next
 * fragment or text, because screens and server answers arrive on the main looper rather than at
 * once. After the submit, the test reads the user's creditAutoPay object from the server's store
 * and checks three of its fields. It also checks that the preferences no longer offer setup. The
 * credit user and the pick helper come from MakePaymentTest.
 */
package com.i2c.mcpcc.creditpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.creditpayment.autopay.fragments.AutoPayReview;
import com.i2c.mcpcc.creditpayment.autopay.fragments.AutoPaySuccess;
import com.i2c.mcpcc.creditpayment.autopay.fragments.SetupAutoPay;
import com.i2c.mcpcc.creditpayment.paymentpreferences.fragments.PaymentPreferences;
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

import java.time.Duration;

/**
 * Auto pay from the start with the credit card user: payment preferences (m_PaymentPreferences) offer to set it
 * up, which opens m_AutoPay; without an amount, bank and date Continue does not go on; with the minimum payment,
 * the user's account and the due date the review submits it, the stand-in holds the card's auto pay and the
 * preferences show it set up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class AutoPayTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the server once for the class; later calls to startServer in the test are used to
        // reach its store.
        StartApp.startServer();
    }

    @Test
    public void setUpAutoPayFromThePaymentPreferences() throws Exception {
        MCPSecureActivity secure = StartApp.login(MakePaymentTest.CREDIT_USER, MakePaymentTest.CREDIT_PASSWORD);
        StartApp.waitForScreen(StartApp.openTask(secure, "m_PaymentPreferences"), PaymentPreferences.class);
        // The offer's text shows only after the preferences have loaded, so the test waits for it
        // before tapping.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Set Up AutoPay"));
        StartApp.printScreen("m_PaymentPreferences", secure);
        StartApp.tapText(secure, "Set Up AutoPay");
        // Tapping the offer opens another module; waiting for it to exist keeps the next line from
        // reading a null container.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_AutoPay") != null);
        ModuleContainer autoPay = StartApp.module(secure, "m_AutoPay");
        View setup = StartApp.waitForScreen(autoPay, SetupAutoPay.class).getView();
        StartApp.printScreen("m_AutoPay setup", secure);

        // nothing chosen: Continue does not go on
        StartApp.tap(setup.findViewById(R.id.btnContinue));
        // With nothing chosen, SetupAutoPay must still be the module's current screen.
        assertTrue(StartApp.currentScreen(autoPay) instanceof SetupAutoPay);

        StartApp.tap(setup.findViewById(R.id.containerMinPayment));
        MakePaymentTest.pick(setup.findViewById(R.id.selectorBank), "First Community Bank ••••4410");
        MakePaymentTest.pick(setup.findViewById(R.id.selectorDateOptions), "On the Due Date");
        // Runs 200 ms of main looper work so the last pick has settled before Continue is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        StartApp.tap(setup.findViewById(R.id.btnContinue));
        View review = StartApp.waitForScreen(autoPay, AutoPayReview.class).getView();
        StartApp.printScreen("m_AutoPay review", secure);
        StartApp.tap(review.findViewById(R.id.btnContinue));
        View success = StartApp.waitForScreen(autoPay, AutoPaySuccess.class).getView();
        assertTrue(StartApp.printScreen("m_AutoPay success", secure).contains("Your AutoPay has been set up."));

        // The plan is looked up by user in the store, so it holds what the review's submit wrote;
        // the three codes below are compared exactly as stored.
        JsonObject plan = StartApp.startServer().getStore().user(MakePaymentTest.CREDIT_USER).getAsJsonObject("creditAutoPay");
        assertEquals("M", plan.get("autoPayMethod").getAsString());
        assertEquals("P", plan.get("autoPaymentDateType").getAsString());
        assertEquals("7101", plan.get("autoPayBankAccount").getAsString());

        // back on the preferences, the card's auto pay is shown as set up
        StartApp.tap(success.findViewWithTag("20"));
        // The control tagged "20" on the success screen leads back to the preferences, which open
        // as their own module, so the test waits for that module first.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_PaymentPreferences") != null);
        StartApp.waitForScreen(StartApp.module(secure, "m_PaymentPreferences"), PaymentPreferences.class);
        // The preferences count as updated only when the chosen option shows and the setup offer
        // is gone.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Minimum Payment") && !StartApp.screenTexts(secure).contains("Set Up AutoPay"));
        StartApp.printScreen("m_PaymentPreferences with auto pay", secure);
    }
}
