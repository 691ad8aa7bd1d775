/*
 * Drives the text-alert subscription task through its real fragments under Robolectric and checks
 * the outcome in the server's JSON store, not only on screen. Each test logs in, opens the task
 * through StartApp, waits for the fragment it expects and taps its buttons. The helpers then read
 * the user's card records to count subscriptions, find the command summaries sent, or check one
 * card's status. The store lasts across tests in the JVM, so the subscription test compares
 * against a count taken before it runs rather than a fixed number.
 */
package com.i2c.mcpcc.mrayalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.mrayalerts.fragments.MRayAlerts;
import com.i2c.mcpcc.mrayalerts.fragments.MRayAlertsAdd;
import com.i2c.mcpcc.mrayalerts.fragments.MRayAlertsSuccess;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Alerts subscription (m_MaaSubscription): a card not yet subscribed to text alerts is subscribed
 * at the stand-in; a subscribed card's row sends the alert commands to the phone, or unsubscribes
 * the card, each once its dialog is answered (user wcruz16, one card for each).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class}, qualifiers = "h1200dp")
public class AlertsSubscriptionTest {

    // The tests call startServer again to reach the store, and they rely on getting back the same
    // running server the app talks to.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /**
     * The app is launched as a new process would be: the session's card lists by task (static, and
     * kept from one login to the next) hold no card of an earlier test's user, whose card the
     * alerts screen would take as the current one.
     */
    @Before
    public void newProcess() {
        SessionCacheManager.getInstance().setCardsByReference(null);
    }

    @Test
    public void cardSubscribed() {
        // Counted before login, so the final assertion measures only this test's subscription,
        // whatever earlier tests left in the shared store.
        int subscribed = subscribedCards();
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_MaaSubscription");
        MRayAlerts alerts = StartApp.waitForScreen(module, MRayAlerts.class);
        // Advances the paused main looper by one second so that work posted on it with a delay
        // runs before the plus button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartApp.printScreen("alerts subscription", secure);
        StartApp.tap(alerts.getView().findViewById(R.id.plusSubBtn));

        MRayAlertsAdd add = StartApp.waitForScreen(module, MRayAlertsAdd.class);
        StartApp.printScreen("subscribe a card", secure);
        // Again lets one second of delayed main-thread work run, here before confirming the
        // subscription.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartApp.tap(add.getView().findViewById(R.id.btnConfirmMRay));
        StartApp.waitForScreen(module, MRayAlertsSuccess.class);
        StartApp.printScreen("card subscribed", secure);
        // Exactly one more card must have status Y: for example, 2 subscribed before means 3
        // after, and no subscription or a double one fails.
        assertEquals(subscribed + 1, subscribedCards());
    }

    @Test
    public void commandSummarySent() throws Exception {
        // The user's JSON object stays live in the store, so changes made by the app's later calls
        // are read through this same reference.
        JsonObject user = StartApp.startServer().getStore().user("wcruz16");
        // The list's length before sending serves twice: the expected count is one more, and it is
        // the index of the new entry.
        int sent = commandSummaries(user).size();
        MCPSecureActivity secure = StartApp.login("wcruz16", "Alerts#2027");
        View row = subscribedRow(secure, "7616");
        // The expected string is the follow-up dialog's message and its button, as
        // StartApp.waitForDialogText reports them.
        assertEquals("The alert commands were sent to your mobile number. | OK",
                answer(row.findViewById(R.id.btnSendSummary), "Send the alert commands to this card's mobile number?", "Send summary"));
        assertEquals(sent + 1, commandSummaries(user).size());
        // The entry this send appended sits at the old length: with 3 summaries before, it is at
        // index 3.
        JsonObject summary = commandSummaries(user).get(sent).getAsJsonObject();
        assertEquals("2125550116", summary.get("mobilePhone").getAsString());
        assertEquals("55123", summary.get("shortcode").getAsString());
    }

    @Test
    public void cardUnsubscribed() throws Exception {
        MCPSecureActivity secure = StartApp.login("wcruz16", "Alerts#2027");
        View row = subscribedRow(secure, "7624");
        assertEquals("The card is unsubscribed from text alerts. | OK",
                answer(row.findViewById(R.id.btnUnsub), "Stop the text alerts of this card?", "Unsubscribe"));
        // Scans all of the user's cards and checks only the one whose reference number matches; if
        // none matches, nothing is asserted here.
        for (JsonElement card : StartApp.startServer().getStore().cards(StartApp.startServer().getStore().user("wcruz16"))) {
            if ("976000000002".equals(card.getAsJsonObject().get("cardReferenceNo").getAsString())) {
                assertEquals("N", card.getAsJsonObject().get("maaSubscriptionStatus").getAsString());
            }
        }
        // The row's parent is the list of subscribed rows; once unsubscribed, the card's line must
        // no longer appear among its texts.
        assertFalse(StartApp.texts((View) row.getParent()).contains("WES CRUZ************7624 840"));
    }

    /** The alerts subscription screen's row of the subscribed card that ends in the digits. */
    private static View subscribedRow(MCPSecureActivity secure, String lastDigits) {
        ModuleContainer module = StartApp.openTask(secure, "m_MaaSubscription");
        MRayAlerts alerts = StartApp.waitForScreen(module, MRayAlerts.class);
        // Waits for the loader to go, so the recycler holds the rows from the server's answer
        // rather than an empty list.
        StartApp.waitUntil(StartApp::noLoader);
        StartApp.printScreen("alerts subscription of wcruz16", secure);
        ViewGroup rows = alerts.getView().findViewById(R.id.subscribed_service_recyclerview);
        // Matches the digits anywhere in a row's joined texts, so the first matching row wins, and
        // only rows currently laid out as children are searched.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (String.join(" ", StartApp.texts(rows.getChildAt(i))).contains(lastDigits)) {
                return rows.getChildAt(i);
            }
        }
        // Puts all the screen's texts in the failure, so a missing row shows what was on screen
        // instead.
        throw new AssertionError("no subscribed card " + lastDigits + ": " + StartApp.screenTexts(secure));
    }

    /** Taps the row's button, checks the question its dialog asks, taps the answer and returns what the next dialog says. */
    private static String answer(View button, String question, String answer) {
        StartApp.tap(button);
        Dialog ask = StartApp.waitForDialog();
        assertTrue(StartApp.texts(ask.getWindow().getDecorView()).contains(question));
        StartApp.tapText(ask.getWindow().getDecorView(), answer);
        // Waits until a newer dialog has replaced the question, so that waitForDialogText reads
        // the answer dialog and not the question's own text.
        StartApp.waitUntil(() -> ShadowDialog.getLatestDialog() != ask);
        return StartApp.waitForDialogText();
    }

    private static JsonArray commandSummaries(JsonObject user) {
        JsonObject jobs = user.getAsJsonObject("restrictionJobs");
        JsonObject byCard = jobs == null ? null : jobs.getAsJsonObject("commandSummaries");
        // Reads restrictionJobs.commandSummaries for one fixed card reference; a missing level at
        // any depth gives an empty array, so a user who never sent a summary counts as zero.
        return byCard == null || !byCard.has("976000000001") ? new JsonArray() : byCard.getAsJsonArray("976000000001");
    }

    // Counts the default login user's cards whose status field is present and equals Y; a card
    // without the field counts as not subscribed.
    private static int subscribedCards() {
        try {
            int count = 0;
            for (JsonElement card : StartApp.startServer().getStore().cards(StartApp.startServer().getStore().user(StartApp.USER_ID))) {
                if (card.getAsJsonObject().has("maaSubscriptionStatus") && "Y".equals(card.getAsJsonObject().get("maaSubscriptionStatus").getAsString())) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            // The store lookups declare checked exceptions; wrapping them in AssertionError lets a
            // test without a throws clause call this as a plain int.
            throw new AssertionError(e);
        }
    }
}
