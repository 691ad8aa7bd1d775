/*
 * Splits a cheque payment across a credit card and its additional card through the m_ManualPmtDist
 * module: pick the payment from the listing, enter a part for the additional card, try Continue,
 * and after the review read the stored split. The split screen's list is driven by position: row 1
 * is the additional card's editor and row 2 holds Continue. Each row is scrolled into view before
 * use because RecyclerView binds only rows near the screen. pause() advances the main looper past
 * the app's tap guard between taps, and the static server lets payment() read the user's
 * manualPayments after the submit.
 */
package com.i2c.mcpcc.creditpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.creditpayment.manualdistribution.fragments.ManualDistribute;
import com.i2c.mcpcc.creditpayment.manualdistribution.fragments.ManualDistributionListing;
import com.i2c.mcpcc.creditpayment.manualdistribution.fragments.ManualDistributionSuccess;
import com.i2c.mcpcc.creditpayment.manualdistribution.fragments.ReviewManualDistribution;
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

import server.StandInServer;

/**
 * Manual distribution of a cheque payment from the start (m_ManualPmtDist) with the user whose credit
 * card has an additional card: the card's cheque payment is listed; amounts above the payment are refused
 * on the split screen; a part for the additional card is reviewed and the stand-in keeps the split.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class ManualDistributionTest {

    // Set once in server(); payment() reads the store through it.
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void distributeChequePayment() {
        MCPSecureActivity secure = StartApp.login("mwest09", "Cheque#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_ManualPmtDist");
        ManualDistributionListing listing = StartApp.waitForScreen(module, ManualDistributionListing.class);
        // printScreen runs in finally, so the listing's texts are printed even when the wait for
        // the cheque payment fails.
        try {
            StartApp.waitUntil(() -> StartApp.texts(listing.getView()).contains("Cheque payment"));
        } finally {
            StartApp.printScreen("m_ManualPmtDist", secure);
        }
        RecyclerView payments = listing.getView().findViewById(R.id.distributionRecyclerView);
        // The row's mainContainer id comes from com.i2c.mobile.R, the shared library's resources,
        // not the app's R.
        StartApp.tap(payments.findViewHolderForAdapterPosition(0).itemView.findViewById(com.i2c.mobile.R.id.mainContainer));

        ManualDistribute split = StartApp.waitForScreen(module, ManualDistribute.class);
        RecyclerView cards = split.getView().findViewById(R.id.distributionRecyclerView);
        // Three items are awaited before any row is touched, since positions 1 and 2 are used
        // below and reading them earlier could give no view holder.
        StartApp.waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);
        StartApp.printScreen("ManualDistribute", secure);
        // 250 is more than the payment, whose parts add up to 80 + 120 = 200 at the end, so
        // Continue must bring up the over-amount message and stay on the split screen.
        enter(cards, "250");
        pause();
        StartApp.tap(row(cards, 2).findViewById(R.id.btnContinue));
        assertTrue(StartApp.waitForDialogText().contains("The amounts you entered are more than the payment."));
        // Dismissing the dialog lets the next taps reach the screen beneath it.
        StartApp.waitForDialog().dismiss();
        assertTrue(StartApp.currentScreen(module) instanceof ManualDistribute);

        // 80 fits: the remaining 120 of the payment stays with the first card, as the store shows
        // below.
        enter(cards, "80");
        pause();
        StartApp.tap(row(cards, 2).findViewById(R.id.btnContinue));
        ReviewManualDistribution review = StartApp.waitForScreen(module, ReviewManualDistribution.class);
        StartApp.printScreen("ReviewManualDistribution", secure);
        pause();
        StartApp.tap(review.getView().findViewById(R.id.btnContinue));
        StartApp.waitForScreen(module, ManualDistributionSuccess.class);
        assertTrue(StartApp.printScreen("ManualDistributionSuccess", secure).contains("The payment has been distributed to your cards."));

        // Entry 1 is the additional card's part, with its reference number and 80; entry 0 keeps
        // the rest, 200 − 80 = 120; the doubles are compared within 0.001.
        JsonArray split0 = payment("880001").getAsJsonArray("distribution");
        assertEquals("510000000002", split0.get(1).getAsJsonObject().get("cardReferenceNo").getAsString());
        assertEquals(80.0, split0.get(1).getAsJsonObject().get("amountProcessed").getAsDouble(), 0.001);
        assertEquals(120.0, split0.get(0).getAsJsonObject().get("amountProcessed").getAsDouble(), 0.001);
    }

    /** Opens the additional card's row, enters its part of the payment and saves it. */
    private static void enter(RecyclerView cards, String amount) {
        // The row opens when its header is tapped and only then shows the input, so typing waits
        // until it is shown.
        StartApp.tap(row(cards, 1).findViewById(R.id.headerContainer));
        StartApp.waitUntil(() -> row(cards, 1).findViewById(R.id.amntInptWgt).isShown());
        StartApp.type(row(cards, 1).findViewById(R.id.amntInptWgt), amount);
        // The pause clears the button guard before Save is tapped.
        pause();
        StartApp.tap(row(cards, 1).findViewById(R.id.btnSave));
    }

    /** The list's row at the position, scrolled to as a user would. */
    private static View row(RecyclerView list, int position) {
        // Scrolling only requests the position; the view holder exists after layout, so the helper
        // waits for it and then returns that row's view, fetched afresh on each call.
        list.scrollToPosition(position);
        StartApp.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // Finds the payment by transaction id in the user's manualPayments; an id not found fails the
    // test and names the id instead of returning null.
    private static JsonObject payment(String transactionId) {
        for (JsonElement element : server.getStore().user("mwest09").getAsJsonArray("manualPayments")) {
            if (transactionId.equals(element.getAsJsonObject().get("transactionId").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no payment " + transactionId);
    }

    /** The app's buttons take one tap a second. */
    private static void pause() {
        // 1100 ms is just over one second, so the next tap lands after the guard has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
