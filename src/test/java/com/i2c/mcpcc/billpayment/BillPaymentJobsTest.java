package com.i2c.mcpcc.billpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.billpayment.fragments.billpayment.BillPaymentActivity;
import com.i2c.mcpcc.billpayment.fragments.billpayment.SchBillPayments;
import com.i2c.mcpcc.billpayment.fragments.paybill.PayBill;
import com.i2c.mcpcc.billpayment.fragments.paybill.PayBillSuccess;
import com.i2c.mcpcc.billpayment.fragments.paybill.ReviewPayBill;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.MultiColumnSelectorWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.Consumer;

import server.StandInServer;

/**
 * Bill payments made on PayBill's selectors (its date, frequency and duration pickers) and their
 * lists: a one-time payment on a later date is scheduled; a monthly one until a set date is
 * scheduled, listed under the recurring scheduled payments and cancelled through its dialog; a
 * payment of today shows in the payment activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class BillPaymentJobsTest {

    private static final SimpleDateFormat REQUEST_DATE = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    /** A one-time payment dated tomorrow: the stand-in holds it scheduled for that day. */
    @Test
    public void scheduledPaymentMade() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        JsonObject payment = pay(StartApp.login(), "18.40", form -> {
            pickDate(form.findViewById(R.id.paymentDate), tomorrow);
            StartApp.pick(form.findViewById(R.id.transferFrequency), "One time");
        });
        assertEquals("18.40 S O " + REQUEST_DATE.format(tomorrow.getTime()), payment.get("amount").getAsString() + " "
                + payment.get("paymentStatus").getAsString() + " " + payment.get("frequency").getAsString() + " " + payment.get("scheduleDate").getAsString());
    }

    /** A monthly payment until a date a year on, listed under the recurring payments and cancelled there. */
    @Test
    public void recurringPaymentMadeThenCancelled() {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        MCPSecureActivity secure = StartApp.login();
        JsonObject payment = pay(secure, "33.10", form -> {
            StartApp.pick(form.findViewById(R.id.transferFrequency), "Monthly");
            StartApp.pick(form.findViewById(R.id.duration), "Continue Untill a Set Date");
            pickDate(form.findViewById(R.id.durationDate), end);
        });
        assertEquals("M D " + REQUEST_DATE.format(end.getTime()), payment.get("frequency").getAsString() + " "
                + payment.get("duration").getAsString() + " " + payment.get("recEndDate").getAsString());

        ModuleContainer module = StartApp.openTask(secure, "m_ScheduledPayment");
        SchBillPayments screen = StartApp.waitForScreen(module, SchBillPayments.class);
        StartApp.tap(screen.getView().findViewById(R.id.recurringTab));
        View list = screen.getView().findViewById(R.id.ervRecurring);
        StartApp.waitUntil(() -> StartApp.texts(list).contains("33.10"));
        StartApp.printScreen("m_ScheduledPayment recurring", secure);
        StartApp.tap(list.findViewById(R.id.llMainContainer));
        View delete = list.findViewById(R.id.btnDltTransfer);
        StartApp.waitUntil(delete::isShown);
        StartApp.tap(delete);
        assertTrue(StartApp.waitForDialogText().contains("Do you want to cancel this payment?"));
        // the app's buttons take one tap a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Cancel payment");
        StartApp.waitUntil(() -> "C".equals(payment.get("paymentStatus").getAsString()));
    }

    /** A payment of today is made at once and listed in the payment activity. */
    @Test
    public void paymentActivity() {
        MCPSecureActivity secure = StartApp.login();
        JsonObject payment = pay(secure, "27.15", form -> { });
        assertEquals("P", payment.get("paymentStatus").getAsString());
        ModuleContainer module = StartApp.openTask(secure, "m_PaymentHistory");
        BillPaymentActivity screen = StartApp.waitForScreen(module, BillPaymentActivity.class);
        StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("27.15"));
        assertTrue(StartApp.printScreen("m_PaymentHistory", secure).contains(payment.getAsJsonObject("payee").get("nickName").getAsString()));
    }

    /**
     * Recurring, then One-time again before the recurring payments came (bpay17 has no one-time
     * payments): the recurring payment is not listed under One-time.
     */
    @Test
    public void aRecurringAnswerAfterGoingBackToOneTimeStaysOffTheOneTimeList() {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        MCPSecureActivity secure = StartApp.login("bpay17", "Bills#2026");
        pay(secure, "bpay17", "44.20", form -> {
            StartApp.pick(form.findViewById(R.id.transferFrequency), "Monthly");
            StartApp.pick(form.findViewById(R.id.duration), "Continue Untill a Set Date");
            pickDate(form.findViewById(R.id.durationDate), end);
        });
        SchBillPayments screen = StartApp.waitForScreen(StartApp.openTask(secure, "m_ScheduledPayment"), SchBillPayments.class);
        StartApp.tapBeforeAnswers(screen.getView().findViewById(R.id.recurringTab));
        StartApp.tapBeforeAnswers(screen.getView().findViewById(R.id.oneTimeTab));
        StartApp.waitUntil(StartApp::callsAnswered);
        StartApp.printScreen("m_ScheduledPayment one-time again", secure);
        assertFalse(StartApp.texts(screen.getView()).contains("44.20"));
    }

    /**
     * Pays the first of the user's payees (m_MyPayee's Pay bill): the amount typed, the form's other
     * fields filled, the review confirmed; the payment the stand-in made.
     */
    private static JsonObject pay(MCPSecureActivity secure, String amount, Consumer<View> fill) {
        return pay(secure, StartApp.USER_ID, amount, fill);
    }

    private static JsonObject pay(MCPSecureActivity secure, String userId, String amount, Consumer<View> fill) {
        JsonArray payments = server.getStore().user(userId).getAsJsonArray("billPayments");
        int made = payments == null ? 0 : payments.size();
        StartApp.openTask(secure, "m_MyPayee");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Pay bill"));
        StartApp.tapText(secure, "Pay bill");
        StartApp.waitUntil(() -> StartApp.module(secure, "m_BillPay") != null);
        ModuleContainer billPay = StartApp.module(secure, "m_BillPay");
        View form = StartApp.waitForScreen(billPay, PayBill.class).getView();
        StartApp.waitUntil(StartApp::noLoader);
        StartApp.type(form.findViewById(R.id.paymentAmount), amount);
        fill.accept(form);
        StartApp.printScreen("PayBill " + amount, secure);
        StartApp.tap(form.findViewById(R.id.continueBtn));
        ReviewPayBill review = StartApp.waitForScreen(billPay, ReviewPayBill.class);
        StartApp.tap(review.getView().findViewById(R.id.btnContinue));
        StartApp.waitForScreen(billPay, PayBillSuccess.class);
        payments = server.getStore().user(userId).getAsJsonArray("billPayments");
        assertEquals(made + 1, payments.size());
        return payments.get(made).getAsJsonObject();
    }

    /** Taps the date field and, on its sheet, turns the wheels to the day and taps Done. */
    private static void pickDate(View field, Calendar day) {
        StartApp.tap(field);
        Dialog sheet = StartApp.waitForDialog();
        View root = sheet.getWindow().getDecorView();
        ((MultiColumnSelectorWidget) ((BaseWidgetView) root.findViewById(R.id.selector)).getWidgetView())
                .setSelectedDate(new KeyValuePair("", new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(day.getTime())));
        StartApp.tap(root.findViewById(R.id.doneBtn));
        StartApp.waitUntil(() -> !sheet.isShowing());
    }
}
