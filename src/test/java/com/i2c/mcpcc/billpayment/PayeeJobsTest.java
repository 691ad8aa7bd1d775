/*
 * Adds and edits payees of the user through the app and checks the server's store, reached through
 * the static server. addPayee fills the form's fields by their view tags. It first uses mismatched
 * account numbers to get the form's error, then matching ones through review and success.
 * editPayee puts a payee straight into the store before login and changes its nickname, starting
 * from that payee's row in m_MyPayee. payee finds a stored payee by account number, row scrolls a
 * list to a row showing a text, and pause advances the main looper's clock before taps that follow
 * others closely.
 */
package com.i2c.mcpcc.billpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.billpayment.fragments.payees.MyPayee;
import com.i2c.mcpcc.billpayment.fragments.payees.addeditmypayee.AddPayee;
import com.i2c.mcpcc.billpayment.fragments.payees.addeditmypayee.AddPayeeReview;
import com.i2c.mcpcc.billpayment.fragments.payees.addeditmypayee.AddPayeeSuccess;
import com.i2c.mcpcc.billpayment.fragments.payees.addeditmypayee.EditPayeeSuccess;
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
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * A payee of the user's own, from the start: added through m_AddEditPayee's form (a mismatched
 * account confirmation refused on the form first), review and success; and edited from the payee
 * list (m_MyPayee's Edit payee), each against the stand-in's store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class PayeeJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void addPayee() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_AddEditPayee");
        AddPayee form = StartApp.waitForScreen(module, AddPayee.class);
        StartApp.printScreen("m_AddEditPayee", secure);
        View root = form.getView();
        // Fields are found by tag. The assertions show that 2 holds the nickname (payeeNick) and 4
        // the account number kept as consumerAccountNumber, while 5 is checked against 4.
        StartApp.type(root.findViewWithTag("1"), "Harbor Gas");
        StartApp.type(root.findViewWithTag("2"), "Gas");
        StartApp.type(root.findViewWithTag("4"), "77700022");
        StartApp.type(root.findViewWithTag("5"), "77700023");
        // The first tap needs no pause. The error and the unchanged screen are checked at once,
        // with no wait.
        StartApp.tap(root.findViewById(R.id.btnContinue));
        assertTrue(StartApp.screenTexts(secure).contains("Account numbers do not match."));
        assertTrue(StartApp.currentScreen(module) instanceof AddPayee);

        StartApp.type(root.findViewWithTag("5"), "77700022");
        // Continue was tapped moments ago, so time must pass before the next tap is taken.
        pause();
        StartApp.tap(root.findViewById(R.id.btnContinue));
        AddPayeeReview review = StartApp.waitForScreen(module, AddPayeeReview.class);
        assertTrue(StartApp.printScreen("AddPayeeReview", secure).contains("Harbor Gas"));
        pause();
        StartApp.tap(review.getView().findViewById(R.id.btnContinue));
        StartApp.waitForScreen(module, AddPayeeSuccess.class);
        StartApp.printScreen("AddPayeeSuccess", secure);
        // Looked up by the account number typed into tag 4.
        JsonObject payee = payee("77700022");
        assertNotNull(payee);
        assertEquals("Gas", payee.get("payeeNick").getAsString());
    }

    @Test
    public void editPayee() {
        // The payee is added before login, so the payee list the app loads afterwards includes it.
        server.getStore().user(StartApp.USER_ID).getAsJsonArray("payees").add(JsonParser.parseString(
                "{\"payeeSrNo\": \"41\", \"payeeName\": \"Lakeside Dental\", \"payeeNick\": \"Dentist\", \"consumerAccountNumber\": \"66600041\", \"currencyCode\": \"840\","
                        + " \"addressInfo\": {\"addressSrNo\": \"41\", \"street1\": \"9 Shore Rd\", \"city\": \"Austin\", \"state\": \"TX\", \"zipCode\": \"78701\"}}"));
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer payees = StartApp.openTask(secure, "m_MyPayee");
        MyPayee list = StartApp.waitForScreen(payees, MyPayee.class);
        // Edit payee is looked up inside Lakeside Dental's row, so it is that payee's form that
        // opens.
        StartApp.tapText(row(list.getView().findViewById(R.id.rvMyPayee), "Lakeside Dental"), "Edit payee");
        StartApp.waitUntil(() -> StartApp.module(secure, "m_AddEditPayee") != null);
        ModuleContainer module = StartApp.module(secure, "m_AddEditPayee");
        AddPayee form = StartApp.waitForScreen(module, AddPayee.class);
        // Dentist on the form shows that it opened filled with the stored payee.
        assertTrue(StartApp.printScreen("edit-payee", secure).contains("Dentist"));
        StartApp.type(form.getView().findViewWithTag("2"), "Dr Lee");
        StartApp.tap(form.getView().findViewById(R.id.btnContinue));
        AddPayeeReview review = StartApp.waitForScreen(module, AddPayeeReview.class);
        pause();
        StartApp.tap(review.getView().findViewById(R.id.btnContinue));
        StartApp.waitForScreen(module, EditPayeeSuccess.class);
        // The stored payee with account 66600041 must now carry the nickname typed into tag 2.
        assertEquals("Dr Lee", payee("66600041").get("payeeNick").getAsString());
    }

    // Scans the user's payees in order and returns the first whose consumerAccountNumber equals
    // account, or null if none does. Every stored payee needs a consumerAccountNumber, because
    // getAsString is called on each one.
    private static JsonObject payee(String account) {
        for (JsonElement element : server.getStore().user(StartApp.USER_ID).getAsJsonArray("payees")) {
            if (account.equals(element.getAsJsonObject().get("consumerAccountNumber").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The row of the list that shows the text (scrolled to, as a user would), once the list shows it. */
    private static View row(RecyclerView list, String text) {
        List<String> seen = new ArrayList<>();
        // Waits until the adapter exists and has at least one item.
        StartApp.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // A per-pass copy of position, because the lambda below needs an effectively final
            // value.
            int shown = position;
            list.scrollToPosition(shown);
            // RecyclerView binds only rows near the visible area, so each position is scrolled to
            // and waited on until its holder exists.
            StartApp.waitUntil(() -> list.findViewHolderForAdapterPosition(shown) != null);
            View item = list.findViewHolderForAdapterPosition(shown).itemView;
            seen.addAll(StartApp.texts(item));
            if (StartApp.texts(item).contains(text)) {
                return item;
            }
        }
        // The error lists the texts of every row passed. For example, with three rows and no
        // match, all three rows' texts are given.
        throw new AssertionError("no row of " + text + " in " + seen);
    }

    /** The app's buttons take one tap a second. */
    private static void pause() {
        // Advances the main looper's clock by 1100 ms, just over one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
