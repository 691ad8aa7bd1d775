/*
 * Runs the send money task (m_SendMoney) under Robolectric against the server from
 * StartApp.startServer, logged in as StartApp's default user. The first test sends an invalid
 * contact and checks that the form stays, then sends to an e-mail address. It checks the fee and
 * total on the confirmation, the card's debit in the server, and the payment stored for the user.
 * The second test checks the debit arithmetic on the confirmation alone.
 */
package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.sendmoney.fragments.SendMoney;
import com.i2c.mcpcc.sendmoney.fragments.SendMoneyConfirmation;
import com.i2c.mcpcc.sendmoney.fragments.SendMoneySuccess;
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
 * Send money (m_SendMoney) from the start: to a person the stand-in does not know, by e-mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class SendMoneyTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** A contact that is no phone number or e-mail is refused; an e-mail and an amount go to the confirmation (with the program's fee) and the stand-in debits the card both. */
    @Test
    public void sendMoneyByEmailDebitsTheCard() throws Exception {
        // login() without arguments uses StartApp's default user, whose id StartApp.USER_ID reads
        // the stored payments below.
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_SendMoney");
        View screen = StartApp.waitForScreen(module, SendMoney.class).getView();
        // Card balance taken before sending, to check the debit by difference.
        BigDecimal before = FundingJobsTest.balance(0);
        // A contact that is neither a phone number nor an e-mail address.
        StartApp.type(screen.findViewById(R.id.contactInput), "not a contact");
        StartApp.type(screen.findViewById(R.id.amountInput), "15.00");
        StartApp.tap(screen.findViewById(R.id.btnCont));
        // The form must still be showing after Continue, so the invalid contact went no further.
        assertEquals(SendMoney.class, StartApp.currentScreen(module).getClass());
        // a button takes the next tap a second later
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // Only the contact is retyped; the 15.00 typed earlier stays in the amount field.
        StartApp.type(screen.findViewById(R.id.contactInput), "sam.friend@example.com");
        StartApp.tap(screen.findViewById(R.id.btnCont));
        SendMoneyConfirmation confirmation = StartApp.waitForScreen(module, SendMoneyConfirmation.class);
        // Worked numbers: the confirmation shows the address, the 1.50 fee and the total of 15.00
        // + 1.50 = 16.50; the screen texts are the failure message.
        assertTrue(StartApp.screenTexts(secure).toString(), StartApp.screenTexts(secure).contains("sam.friend@example.com")
                && StartApp.screenTexts(secure).contains("1.50") && StartApp.screenTexts(secure).contains("16.5"));
        StartApp.tap(confirmation.getView().findViewById(R.id.contBtn));

        StartApp.waitForScreen(module, SendMoneySuccess.class);
        // The card is debited the amount and the fee together: 15.00 + 1.50 = 16.50.
        assertEquals(before.subtract(new BigDecimal("16.50")), FundingJobsTest.balance(0));
        JsonArray payments = StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonArray("sendReceiveMoney");
        // The newest payment is the last entry of the user's sendReceiveMoney array in the
        // server's store.
        JsonObject last = payments.get(payments.size() - 1).getAsJsonObject();
        // The stored payment is addressed to the e-mail that was typed.
        assertEquals("sam.friend@example.com", last.get("transferTo").getAsString());
    }

    /** The confirmation's debit is the amount plus the fee to the cent: 1.11 and the fee of 1.50 make 2.61. */
    @Test
    public void theDebitShownIsTheAmountPlusTheFee() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_SendMoney");
        View screen = StartApp.waitForScreen(module, SendMoney.class).getView();
        StartApp.type(screen.findViewById(R.id.contactInput), "sam.friend@example.com");
        // An amount chosen so that an error in adding the cents would show in the total.
        StartApp.type(screen.findViewById(R.id.amountInput), "1.11");
        StartApp.tap(screen.findViewById(R.id.btnCont));
        // The test ends at the confirmation; nothing is sent or debited.
        StartApp.waitForScreen(module, SendMoneyConfirmation.class);
        assertTrue(StartApp.screenTexts(secure).toString(), StartApp.screenTexts(secure).contains("1.50")
                && StartApp.screenTexts(secure).contains("2.61"));
    }
}
