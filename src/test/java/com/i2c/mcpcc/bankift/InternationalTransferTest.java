/*
 * Runs the international-transfer modules against the StandInServer and checks the screens as well
 * as the user's ift record in the store. Tests also change that record before login, clearing the
 * registration flag or seeding a beneficiary, so the app fetches that state. The transfer test
 * counts the stored transfers and reads the card balance through FundingJobsTest.balance before
 * sending. It then checks that exactly one record was added and that the balance fell by a fixed
 * total. The helpers read the record again on every call, and rows are found by scrolling the
 * beneficiary list as a user would.
 */
package com.i2c.mcpcc.bankift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.funding.FundingJobsTest;
import com.i2c.mcpcc.interfundstransfer.fragments.IntrFndsTransfer;
import com.i2c.mcpcc.interfundstransfer.fragments.IntrFndsTransferReview;
import com.i2c.mcpcc.interfundstransfer.fragments.IntrFndsTransferSuccess;
import com.i2c.mcpcc.intrfndsransfer.fragments.registration.IftUserRegDialogue;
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

import java.math.BigDecimal;
import java.time.Duration;

import server.StandInServer;

/**
 * International transfers: registering for them (m_IftRegistration), the beneficiaries
 * (m_IftMngBeneficiary: list, delete) and a transfer to one of them (m_IftTransfer, opened from the
 * beneficiary's Transfer button: form, review, success), each against the stand-in's store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class InternationalTransferTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        // One server for the whole class; each test logs in on its own.
        server = StartApp.startServer();
    }

    /** An unregistered user sees the fee and registers. */
    @Test
    public void registerForInternationalTransfers() {
        // Forces the unregistered state before login so the screen offers Register.
        iftUser().addProperty("registered", false);
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_IftRegistration");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Register"));
        // the fee comes into the text once the registration status answers
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).stream().noneMatch(text -> text.contains("$Fee$")));
        // The whole sentence must match, so the fee placeholder must have been replaced by the
        // amount with $ and two decimals.
        assertTrue(StartApp.printScreen("ift-register", secure).contains("A one-time registration fee of $5.00 applies."));
        StartApp.tapText(secure, "Register");
        // IftUserRegDialogue is the screen shown once Register succeeds.
        StartApp.waitForScreen(module, IftUserRegDialogue.class);
        assertTrue(StartApp.printScreen("ift-registered", secure).contains("You are registered for international transfers."));
        // Registration is recorded in the store.
        assertTrue(iftUser().get("registered").getAsBoolean());
    }

    /** A beneficiary is deleted through its confirmation dialog and leaves the user's list. */
    @Test
    public void deleteBeneficiary() {
        // Seeds a beneficiary with deleteAllowed Y before login, so its row in the fetched list
        // offers Delete.
        beneficiaries().add(JsonParser.parseString("{\"recipientSrNo\": \"IB90\", \"accountTitle\": \"Lena Roth\","
                + " \"maskedAccountNo\": \"DE44********1200\", \"currencyCode\": \"978\", \"currencySymbol\": \"E\","
                + " \"countryCode\": \"DEU\", \"ccSrNo\": \"DE-EUR\", \"desc\": \"Germany (EUR)\", \"recepiantAddress\": \"Nordbank, Kiel\","
                + " \"editAllowed\": \"N\", \"deleteAllowed\": \"Y\"}"));
        MCPSecureActivity secure = StartApp.login();
        StartApp.openTask(secure, "m_IftMngBeneficiary");
        StartApp.tapText(row(secure, "Lena Roth"), "Delete");
        StartApp.waitUntil(() -> StartApp.waitForDialogText().contains("Delete beneficiary \"Lena Roth\"?"));
        // The search is limited to the dialog's own window, because the row's Delete button
        // carries the same text.
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Delete");
        StartApp.waitUntil(() -> StartApp.waitForDialogText().contains("Lena Roth has been deleted."));
        // The beneficiary is gone from the server's list.
        assertNull(beneficiary("Lena Roth"));
    }

    /**
     * A transfer from the menu (m_IftTransfer): the beneficiary and the purpose picked on their
     * selectors; an amount of 0 is refused by the stand-in; 100.00 is quoted on the review (the
     * amount, and the rate in the beneficiary's currency) and sent, the total comes off the card and
     * the success screen shows its reference.
     */
    @Test
    public void transferToBeneficiary() {
        // Counted before sending, so exactly one new record can be checked afterwards.
        int sent = iftUser().getAsJsonArray("transfers").size();
        MCPSecureActivity secure = StartApp.login();
        // Baseline balance, read after login and before the transfer.
        BigDecimal before = FundingJobsTest.balance(0);
        ModuleContainer module = StartApp.openTask(secure, "m_IftTransfer");
        IntrFndsTransfer form = StartApp.waitForScreen(module, IntrFndsTransfer.class);
        // Waits out the loader so the selectors hold the server's options before picking.
        StartApp.waitUntil(StartApp::noLoader);
        // The option is matched by its full text: name, a masked number written with U+2022
        // bullets, and the code 978, joined by colons.
        StartApp.pick(form.getView().findViewById(R.id.beneficiarySelector), "Marie Dupont:FR76\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u20224521:978");
        StartApp.pick(form.getView().findViewById(R.id.purposeSelector), "Education");
        StartApp.printScreen("ift-transfer", secure);

        // Zero passes the form and is refused by the server, whose message comes as a dialog.
        StartApp.type(form.getView().findViewById(R.id.amountInput), "0");
        StartApp.tapText(form.getView(), "Continue");
        StartApp.waitUntil(() -> StartApp.waitForDialogText().contains("Please enter a valid amount."));
        StartApp.waitForDialog().dismiss();

        StartApp.type(form.getView().findViewById(R.id.amountInput), "100.00");
        // Waits 1.1 seconds on the main looper so the second Continue is not dropped as a repeat
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StartApp.tapText(form.getView(), "Continue");
        IntrFndsTransferReview review = StartApp.waitForScreen(module, IntrFndsTransferReview.class);
        StartApp.printScreen("ift-review", secure);
        // The summary reads as a flat list in which each value follows its label, hence indexOf
        // plus one.
        java.util.List<String> summary = StartApp.texts(review.getView().findViewById(R.id.llTransferSummary));
        // Amount and rate are joined into one string, so a failure shows both values at once.
        assertEquals("100.00 0.92", summary.get(summary.indexOf("Amount") + 1) + " " + summary.get(summary.indexOf("Exchange rate") + 1));
        StartApp.tapText(secure, "Confirm");
        StartApp.waitForScreen(module, IntrFndsTransferSuccess.class);
        JsonArray transfers = iftUser().getAsJsonArray("transfers");
        assertEquals(sent + 1, transfers.size());
        JsonObject transfer = transfers.get(transfers.size() - 1).getAsJsonObject();
        // The record carries the picked beneficiary's recipientSrNo IB01 and the purpose code EDU
        // for Education.
        assertEquals("IB01 EDU", transfer.get("recipientSrNo").getAsString() + " " + transfer.get("purposeOfPayment").getAsString());
        // The card must lose exactly 104.99 for the 100.00 entered; BigDecimal equals also
        // compares scale, so the total keeps two decimals.
        assertEquals(before.subtract(new BigDecimal("104.99")), FundingJobsTest.balance(0));
        // The success screen quotes the new record's iftTransId.
        assertTrue(StartApp.printScreen("ift-success", secure).contains(transfer.get("iftTransId").getAsString()));
    }

    /** The list's row of the beneficiary (scrolled to, as a user would), once the stand-in's list is shown. */
    private static View row(MCPSecureActivity secure, String name) {
        RecyclerView list = secure.findViewById(R.id.rv_beneficiaries);
        // Waits until the list holds every stored beneficiary, so a seeded one is present before
        // the search.
        StartApp.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == beneficiaries().size());
        java.util.List<String> seen = new java.util.ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            int shown = position;
            list.scrollToPosition(shown);
            // Rows are bound only near the visible area, so each position is scrolled to and its
            // holder waited for.
            StartApp.waitUntil(() -> list.findViewHolderForAdapterPosition(shown) != null);
            View row = list.findViewHolderForAdapterPosition(shown).itemView;
            seen.addAll(StartApp.texts(row));
            if (StartApp.texts(row).contains(name)) {
                return row;
            }
        }
        // Fails with every text seen instead of returning null.
        throw new AssertionError("no row of " + name + " in " + seen);
    }

    private static JsonObject iftUser() {
        // Reads the user's ift object from the store again on each call, so checks see the latest
        // writes.
        return server.getStore().user(StartApp.USER_ID).getAsJsonObject("bankIft").getAsJsonObject("ift");
    }

    private static JsonArray beneficiaries() {
        return iftUser().getAsJsonArray("beneficiaries");
    }

    private static JsonObject beneficiary(String name) {
        for (JsonElement element : beneficiaries()) {
            // Compares accountTitle exactly; every stored beneficiary must have that field, or
            // getAsString on the missing value throws.
            if (name.equals(element.getAsJsonObject().get("accountTitle").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
