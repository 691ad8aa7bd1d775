/*
 * Cashes out a card's whole balance by bank transfer through the m_AllCashOut screens. Those
 * screens are the delivery options, the account detail form, the review and success. Detail fields
 * are reached by tag: 3 is the account number, 4 the account title, 5 the routing number and 8
 * Continue. The test first shows that Continue with empty fields stays on the detail screen. After
 * that it checks the review's masked account, the amount and the fee. Last it checks the server's
 * store, where the card balance is zero and a payout record holds the amount, fee, method, account
 * and routing number.
 */
package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.allcashout.fragments.AllCashOut;
import com.i2c.mcpcc.allcashout.fragments.AllCashOutDetail;
import com.i2c.mcpcc.allcashout.fragments.AllCashOutReview;
import com.i2c.mcpcc.allcashout.fragments.AllCashOutSuccess;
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

/**
 * Cash out the whole balance (m_AllCashOut) from the start, as bcash09 (the payout empties the card).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class CashOutTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** A bank transfer payout: the account fields are needed, the review shows the fee and the amount less it, the stand-in pays that out to the account. */
    @Test
    public void cashOutByBankTransferPaysOutTheWholeBalance() throws Exception {
        MCPSecureActivity secure = StartApp.login("bcash09", "Cash#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_AllCashOut");
        AllCashOut first = StartApp.waitForScreen(module, AllCashOut.class);
        RecyclerView options = first.getView().findViewById(R.id.deliveryRecyclerView);
        // Both delivery options must be laid out before Bank Transfer is tapped by its text.
        StartApp.waitUntil(() -> options.getChildCount() == 2);
        StartApp.tapText(options, "Bank Transfer");

        View detail = StartApp.waitForScreen(module, AllCashOutDetail.class).getView();
        // no account number, title or routing number: the payout does not go on
        StartApp.tap(detail.findViewWithTag("8"));
        assertEquals(AllCashOutDetail.class, StartApp.currentScreen(module).getClass());
        StartApp.type(detail.findViewWithTag("3"), "123456789");
        StartApp.type(detail.findViewWithTag("4"), "Bea Cash");
        StartApp.type(detail.findViewWithTag("5"), "021000021");
        StartApp.tap(detail.findViewWithTag("8"));

        AllCashOutReview review = StartApp.waitForScreen(module, AllCashOutReview.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Amount to pay out"));
        // The review masks the account number to its last four digits after an asterisk.
        assertTrue(StartApp.screenTexts(secure).toString(), StartApp.screenTexts(secure).contains("*6789"));
        StartApp.printScreen("m_AllCashOut review", secure);
        // The review shows the amount and fee without trailing zeros ("273.0", "2.5"). The store
        // keeps them with two decimals.
        assertTrue(StartApp.texts(review.getView()).toString(), StartApp.texts(review.getView()).contains("273.0") && StartApp.texts(review.getView()).contains("2.5"));
        StartApp.tap(review.getView().findViewById(R.id.btnContinueToSucces));

        StartApp.waitForScreen(module, AllCashOutSuccess.class);
        assertEquals("0.00", StartApp.startServer().getStore().cards(StartApp.startServer().getStore().user("bcash09")).get(0).getAsJsonObject().get("availableBalance").getAsString());
        JsonObject payout = StartApp.startServer().getStore().user("bcash09").getAsJsonArray("cashouts").get(0).getAsJsonObject();
        // The five stored values are joined into one string, so a single failure message shows all
        // of them. Method "1" is what this bank transfer flow stores.
        assertEquals("273.00 2.50 1 123456789 021000021", payout.get("amount").getAsString() + " " + payout.get("fee").getAsString() + " "
                + payout.get("paymentMethod").getAsString() + " " + payout.get("AccountNumber").getAsString() + " " + payout.get("Bsb").getAsString());
        assertTrue(StartApp.screenTexts(secure).toString(), StartApp.screenTexts(secure).contains("Your balance will be paid out by Bank Transfer."));
    }
}
