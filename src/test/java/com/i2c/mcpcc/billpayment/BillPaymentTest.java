/*
 * Pays the payee City Power end to end and checks the fee, the payment id and the card balance.
 * payCityPower is shared by both tests: it opens m_MyPayee, waits for City Power, taps Pay bill
 * and returns the m_BillPay container. The first test reads the first card's balance through
 * FundingJobsTest.balance(0) before and after a 25.00 payment. The second test taps Continue with
 * no amount and checks that PayBill is still the current screen.
 */
package com.i2c.mcpcc.billpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.billpayment.fragments.paybill.PayBill;
import com.i2c.mcpcc.billpayment.fragments.paybill.PayBillSuccess;
import com.i2c.mcpcc.billpayment.fragments.paybill.ReviewPayBill;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.funding.FundingJobsTest;
import com.i2c.mcpcc.start.StartApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

/**
 * Bill payment from the start: the user's payees come from the stand-in (m_MyPayee); paying one
 * opens m_BillPay on the user's card, the review shows the program's fee, and the payment the
 * stand-in makes shows its id and takes the amount and the fee off the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class BillPaymentTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void payABillToAPayee() {
        MCPSecureActivity dashboard = StartApp.login();
        // The balance is read after login and before the payment, to compare with the balance read
        // at the end.
        BigDecimal before = FundingJobsTest.balance(0);
        ModuleContainer billPay = payCityPower(dashboard);
        PayBill payBill = StartApp.waitForScreen(billPay, PayBill.class);
        StartApp.printScreen("PayBill", dashboard);
        StartApp.type(payBill.getView().findViewById(R.id.paymentAmount), "25.00");
        StartApp.tap(payBill.getView().findViewById(R.id.continueBtn));
        ReviewPayBill review = StartApp.waitForScreen(billPay, ReviewPayBill.class);
        StartApp.printScreen("ReviewPayBill", dashboard);
        List<String> reviewed = StartApp.texts(review.getView());
        // 0.75 is the fee and 25.75 the total (25.00 + 0.75). The review's texts are the failure
        // message.
        assertTrue(reviewed.toString(), reviewed.contains("0.75") && reviewed.contains("25.75"));
        StartApp.tap(review.getView().findViewById(R.id.btnContinue));
        PayBillSuccess success = StartApp.waitForScreen(billPay, PayBillSuccess.class);
        StartApp.printScreen("PayBillSuccess", dashboard);
        // The id is the text of the LabelWidget wrapped by the BaseWidgetView with that id.
        String paymentId = ((LabelWidget) ((BaseWidgetView) success.getView().findViewById(R.id.paySuccessTvTransferId)).getWidgetView()).getText();
        // One or more digits and nothing else.
        assertTrue("payment id: " + paymentId, paymentId.matches("\\d+"));
        // assertEquals uses BigDecimal.equals, which also compares scale. For example, 100.00
        // minus 25.75 gives 74.25, which does not equal a balance read as 74.250.
        assertEquals(before.subtract(new BigDecimal("25.75")), FundingJobsTest.balance(0));
    }

    /** The amount left empty: Continue stays off, so no fee call, no review, the form stays. */
    @Test
    public void payABillWithoutAnAmount() {
        MCPSecureActivity dashboard = StartApp.login();
        ModuleContainer billPay = payCityPower(dashboard);
        PayBill payBill = StartApp.waitForScreen(billPay, PayBill.class);
        // Continue is tapped only once no loader shows, so the tap reaches the loaded form.
        StartApp.waitUntil(StartApp::noLoader);
        StartApp.tap(payBill.getView().findViewById(R.id.continueBtn));
        // Any call the tap might have started has been answered before the screen is checked.
        StartApp.waitUntil(StartApp::callsAnswered);
        assertTrue(StartApp.currentScreen(billPay) instanceof PayBill);
    }

    /** Pay bill on the payee City Power, from the user's payees (m_MyPayee): opens m_BillPay. */
    private static ModuleContainer payCityPower(MCPSecureActivity dashboard) {
        StartApp.openTask(dashboard, "m_MyPayee");
        StartApp.waitUntil(() -> StartApp.screenTexts(dashboard).contains("City Power"));
        StartApp.printScreen("m_MyPayee", dashboard);
        // Pay bill is tapped by its text alone, not inside City Power's row.
        StartApp.tapText(dashboard, "Pay bill");
        StartApp.waitUntil(() -> StartApp.module(dashboard, "m_BillPay") != null);
        return StartApp.module(dashboard, "m_BillPay");
    }
}
