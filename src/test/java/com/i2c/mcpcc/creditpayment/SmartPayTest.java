/*
 * Drives the smart pay setup end to end in the Robolectric app. After logging in as the credit
 * user shared with MakePaymentTest, it opens payment preferences and follows the setup link into
 * the m_SmartPay module. It then fills the setup screen, passes the review and checks the success
 * text. The last step reads the user's record in the server's store, so both the screens and the
 * values they submitted are checked. Each tap waits on a StartApp helper for the screen, module or
 * text it needs, so every step relies on the one before having loaded.
 */
package com.i2c.mcpcc.creditpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.creditpayment.paymentpreferences.fragments.PaymentPreferences;
import com.i2c.mcpcc.creditpayment.smartpay.fragments.SetupSmartPay;
import com.i2c.mcpcc.creditpayment.smartpay.fragments.SmartPayReview;
import com.i2c.mcpcc.creditpayment.smartpay.fragments.SmartPaySuccess;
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
 * Smart pay from the start with the credit card user: payment preferences offer to set it up (m_SmartPay); without
 * choices Continue does not go on; paying the current balance from the user's account once the balance reaches an
 * amount typed in the amount selector, the review submits it and the stand-in holds the card's smart pay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class SmartPayTest {

    // Starts the server once for the whole class, before any test logs in against it.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void setUpSmartPayFromThePaymentPreferences() throws Exception {
        // The credentials come from MakePaymentTest, so both classes drive the same credit user.
        MCPSecureActivity secure = StartApp.login(MakePaymentTest.CREDIT_USER, MakePaymentTest.CREDIT_PASSWORD);
        StartApp.waitForScreen(StartApp.openTask(secure, "m_PaymentPreferences"), PaymentPreferences.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Set Up Smart Pay"));
        StartApp.tapText(secure, "Set Up Smart Pay");
        // Waits until the tap has produced the m_SmartPay module, so the lookup on the next line
        // does not return null.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_SmartPay") != null);
        ModuleContainer smartPay = StartApp.module(secure, "m_SmartPay");
        View setup = StartApp.waitForScreen(smartPay, SetupSmartPay.class).getView();

        // nothing chosen: Continue does not go on
        StartApp.tap(setup.findViewById(R.id.btnContinue));
        // With no balance option, account or amount chosen, Continue must leave SetupSmartPay as
        // the current screen.
        assertTrue(StartApp.currentScreen(smartPay) instanceof SetupSmartPay);

        // The balance option, the account, the Fixed Amount option and then the fixed amount are
        // set in this order, because the amount selector only matters once Fixed Amount is chosen.
        StartApp.tap(setup.findViewById(R.id.containerOutstandingBalance));
        MakePaymentTest.pick(setup.findViewById(R.id.selectorBank), "First Community Bank ••••4410");
        MakePaymentTest.pick(setup.findViewById(R.id.selectorSmartOpts), "Fixed Amount");
        StartApp.tap(setup.findViewById(R.id.selectorFixed));
        Dialog amount = StartApp.waitForDialog();
        // The amount field and Done are searched in the dialog's own decor view, because the
        // dialog has its own window apart from the activity's.
        StartApp.type(amount.getWindow().getDecorView().findViewById(R.id.amntInptWgt), "200");
        StartApp.tap(amount.getWindow().getDecorView().findViewById(R.id.btnDone));
        // Advances the main looper by 200 ms so the work queued by Done runs before Continue is
        // tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        StartApp.printScreen("m_SmartPay setup", secure);
        StartApp.tap(setup.findViewById(R.id.btnContinue));
        View review = StartApp.waitForScreen(smartPay, SmartPayReview.class).getView();
        StartApp.printScreen("m_SmartPay review", secure);
        StartApp.tap(review.findViewById(R.id.btnContinue));
        StartApp.waitForScreen(smartPay, SmartPaySuccess.class);
        // printScreen returns the texts it prints, and the success message must be one of them.
        assertTrue(StartApp.printScreen("m_SmartPay success", secure).contains("Your Smart Pay has been set up."));

        // The plan is kept in the user's creditSmartPay object; the checks pin its limit type, the
        // 200 typed in the dialog, and its amount type.
        JsonObject plan = StartApp.startServer().getStore().user(MakePaymentTest.CREDIT_USER).getAsJsonObject("creditSmartPay");
        assertEquals("A", plan.get("creditLimitType").getAsString());
        // 0.001 is the tolerance for comparing the stored threshold as a double.
        assertEquals(200.0, plan.get("amountThreshold").getAsDouble(), 0.001);
        assertEquals("O", plan.get("smartPayAmountType").getAsString());
    }
}
