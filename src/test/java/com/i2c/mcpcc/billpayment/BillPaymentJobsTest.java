package com.i2c.mcpcc.billpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.billpayment.fragments.billpayment.BillPaymentActivity;
import com.i2c.mcpcc.billpayment.fragments.billpayment.SchBillPayments;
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

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import server.StandInServer;

/**
 * Bill payment's lists from the start: scheduled payments (one-time tab, a payment cancelled
 * through its dialog) and payment activity, from the payments the stand-in holds for the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BillPaymentJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    /** A scheduled one-time payment is listed and cancelled; the stand-in holds it cancelled. */
    @Test
    public void cancelScheduledPayment() {
        JsonObject payment = addPayment("62001", "S", "Scheduled", "18.40");
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_ScheduledPayment");
        SchBillPayments screen = StartApp.waitForScreen(module, SchBillPayments.class);
        StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("18.40"));
        StartApp.printScreen("m_ScheduledPayment", secure);
        StartApp.tap(screen.getView().findViewById(R.id.llMainContainer));
        View delete = screen.getView().findViewById(R.id.btnDltTransfer);
        StartApp.waitUntil(() -> delete.isShown());
        StartApp.tap(delete);
        assertTrue(StartApp.waitForDialogText().contains("Do you want to cancel this payment?"));
        // the app's buttons take one tap a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Cancel payment");
        StartApp.waitUntil(() -> "C".equals(payment.get("paymentStatus").getAsString()));
    }

    /** Payment activity lists the card's payments the stand-in made, with their payee and status. */
    @Test
    public void paymentActivity() {
        addPayment("62002", "P", "Processed", "27.15");
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_PaymentHistory");
        BillPaymentActivity screen = StartApp.waitForScreen(module, BillPaymentActivity.class);
        StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("27.15"));
        assertTrue(StartApp.printScreen("m_PaymentHistory", secure).contains("Water"));
    }

    /** A payment of jdoe01's first card to the Water payee, dated today. */
    private static JsonObject addPayment(String id, String status, String description, String amount) {
        JsonObject user = server.getStore().user(StartApp.USER_ID);
        String card = server.getStore().cards(user).get(0).getAsJsonObject().get("cardReferenceNo").getAsString();
        String today = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
        JsonObject payment = JsonParser.parseString("{\"paymentId\": \"" + id + "\", \"amount\": \"" + amount + "\", \"fee\": \"0.00\","
                + " \"scheduleDate\": \"" + today + "\", \"firstPaymentDate\": \"" + today + "\", \"frequency\": \"O\","
                + " \"frequencyDescription\": \"One time\", \"recurringTransaction\": false, \"paymentStatus\": \"" + status + "\","
                + " \"paymentStatusDescription\": \"" + description + "\", \"cardReferenceNo\": \"" + card + "\","
                + " \"payee\": {\"serialNo\": \"2\", \"payeeId\": \"7002\", \"name\": \"Metro Water\", \"nickName\": \"Water\", \"consumerAccountNo\": \"88800011\"}}").getAsJsonObject();
        if (!user.has("billPayments")) {
            user.add("billPayments", new JsonArray());
        }
        user.getAsJsonArray("billPayments").add(payment);
        return payment;
    }
}
