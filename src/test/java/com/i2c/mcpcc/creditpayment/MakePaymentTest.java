package com.i2c.mcpcc.creditpayment;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.creditpayment.makepayment.fragments.MakePayment;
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
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

/**
 * Make payment (m_CrMakePayment) from the start, with the stand-in's user that holds a credit card (kcole05):
 * the summary shows the card's statement, Make Payment opens the payment screen with the amount options and
 * bank accounts the stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MakePaymentTest {

    static final String CREDIT_USER = "kcole05";
    static final String CREDIT_PASSWORD = "Credit#2025";

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void makePaymentOpensWithTheCardsStatementAndNeedsAnAmount() {
        MCPSecureActivity secure = StartApp.login(CREDIT_USER, CREDIT_PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_CrMakePayment");
        View summary = StartApp.waitForScreen(module, MakePaymentSummary.class).getView();
        List<String> texts = StartApp.printScreen("m_CrMakePayment summary", secure);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("5,000.00")));

        StartApp.tap(summary.findViewById(R.id.btnMakePayment));
        View payment = StartApp.waitForScreen(module, MakePayment.class).getView();
        texts = StartApp.printScreen("m_CrMakePayment payment", secure);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("35.00")));

        // no amount chosen: Continue does not go on
        StartApp.tap(payment.findViewById(R.id.btnContinue));
        assertTrue(StartApp.currentScreen(module) instanceof MakePayment);
    }
}
