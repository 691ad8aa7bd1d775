/*
 * Drives the payment activity screen through the running app: it logs in, opens the
 * m_SchedulePaymentB2C task, and waits on screen text or view visibility before each step. The
 * server started once before the class serves the logins and the calls of all three tests. The
 * cancel test checks both the screen and the credit user's payment in the server's store. The
 * payment helper finds that stored payment by reference, so the test can poll its fields while the
 * app's calls complete.
 */
package com.i2c.mcpcc.creditpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.creditpayment.paymentactivity.fragments.SchCreditPayments;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.BaseWidgetView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Payment activity (m_SchedulePaymentB2C) from the start with the credit card user: the card's scheduled payments
 * come from the stand-in; cancelling the first one (its cancel action, then the dialog's confirm) cancels it in
 * the stand-in, and the activity opened again shows it cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class PaymentActivityTest {

    // JUnit runs this once before any test, so the server is up before the first login.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void scheduledPaymentsAreListedAndOneIsCancelled() throws Exception {
        // Uses the credit user and password declared in MakePaymentTest, so both tests work from
        // the same stored payments.
        MCPSecureActivity secure = StartApp.login(MakePaymentTest.CREDIT_USER, MakePaymentTest.CREDIT_PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_SchedulePaymentB2C");
        SchCreditPayments screen = StartApp.waitForScreen(module, SchCreditPayments.class);
        // The list arrives asynchronously, so the test waits for the payee and account line before
        // asserting on the status text.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("First Community Bank - ****4410"));
        assertTrue(StartApp.printScreen("m_SchedulePaymentB2C", secure).contains("SCHEDULED"));

        RecyclerView list = screen.getView().findViewById(R.id.ervScheduledPayments);
        // Taps the cancel action of the row bound to adapter position 0, which must already be
        // laid out after the wait above.
        StartApp.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.actionLayoutCancelBtn));
        Dialog confirm = StartApp.waitForDialog();
        // The dialog's confirm button is found by its tag rather than by its text.
        StartApp.tap(confirm.getWindow().getDecorView().findViewWithTag("6"));
        // Looks the payment up by reference only after the tap; the wait below then polls this
        // object's status until the app's cancel call has changed it to C.
        JsonObject seeded = payment("870001");
        StartApp.waitUntil(() -> "C".equals(seeded.get("status").getAsString()));
        assertEquals("Cancelled", seeded.get("statusDescription").getAsString());
        // opened again, the activity shows the payment as the stand-in now has it
        StartApp.waitForScreen(StartApp.openTask(secure, "m_SchedulePaymentB2C"), SchCreditPayments.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("CANCELLED"));
        StartApp.printScreen("m_SchedulePaymentB2C cancelled", secure);
    }

    /** The activity's Check tab (the user mwest09): the cheque paid to the credit card, posted. */
    @Test
    public void theCheckTabListsTheChequePaid() {
        // A separate user whose only payment is a cheque, so its online list is empty.
        MCPSecureActivity secure = StartApp.login("mwest09", "Cheque#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_SchedulePaymentB2C");
        SchCreditPayments screen = StartApp.waitForScreen(module, SchCreditPayments.class);
        // the online payments first: the user has none
        StartApp.waitUntil(() -> screen.getView().findViewById(R.id.emptyViewNRF).getVisibility() == View.VISIBLE);
        // The tab's tap target is the inner widget view of the BaseWidgetView, not the wrapper.
        StartApp.tap(((BaseWidgetView) screen.getView().findViewById(R.id.lblCheck)).getWidgetView());
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).toString().contains("200.00"));
        StartApp.printScreen("m_SchedulePaymentB2C check", secure);
    }

    /** Check, then Online again before the check payments came: the cheque is not listed among the online payments. */
    @Test
    public void aCheckAnswerAfterGoingBackToOnlineStaysOffTheOnlineList() {
        MCPSecureActivity secure = StartApp.login("mwest09", "Cheque#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_SchedulePaymentB2C");
        SchCreditPayments screen = StartApp.waitForScreen(module, SchCreditPayments.class);
        // Waiting for the empty view ensures the online call has been answered before the tabs are
        // switched.
        StartApp.waitUntil(() -> screen.getView().findViewById(R.id.emptyViewNRF).getVisibility() == View.VISIBLE);
        StartApp.tapBeforeAnswers(((BaseWidgetView) screen.getView().findViewById(R.id.lblCheck)).getWidgetView());
        StartApp.tapBeforeAnswers(((BaseWidgetView) screen.getView().findViewById(R.id.lblOnline)).getWidgetView());
        // Waits until the pending check call has been answered, so its late answer has had the
        // chance to reach the online list before the assertion.
        StartApp.waitUntil(StartApp::callsAnswered);
        assertFalse(StartApp.printScreen("m_SchedulePaymentB2C online again", secure).toString().contains("200.00"));
    }

    private static JsonObject payment(String referenceNumber) throws Exception {
        // Scans the credit user's creditPayments array in order and returns the first entry whose
        // referenceNumber matches.
        for (JsonElement element : StartApp.startServer().getStore().user(MakePaymentTest.CREDIT_USER).getAsJsonArray("creditPayments")) {
            if (referenceNumber.equals(element.getAsJsonObject().get("referenceNumber").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        // No match fails the test with the reference that was sought.
        throw new AssertionError("no payment " + referenceNumber);
    }
}
