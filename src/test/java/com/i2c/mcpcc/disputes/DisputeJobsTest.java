/*
 * Exercises the dispute tasks reached from the main menu under Robolectric, logging in with
 * StartApp's default user against the server started once for the class. The tests cover the case
 * list, a case's details, and the new claim from the list's DisputeBulk button through type,
 * transactions, reason, details, additional information and submission. They also cover a reason
 * sentence with its amount, the dispute-form download, and one adapter row bound by hand. Private
 * helpers search the view tree (visible, fieldShows), scroll a RecyclerView to its end and open
 * the first case. Each test follows a user's taps, then checks screen text, a started intent or
 * the server's stored JSON.
 */
package com.i2c.mcpcc.disputes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.disputedcases.fragments.DisputeCaseDetail;
import com.i2c.mcpcc.disputeform.fragments.DisputeForm;
import com.i2c.mcpcc.logdispute.adapter.DisputedTransDetailAdapter;
import com.i2c.mcpcc.logdispute.fragments.ClaimResolver;
import com.i2c.mcpcc.logdispute.fragments.AddDisputeDetails;
import com.i2c.mcpcc.logdispute.fragments.DisputeAdditionalInfo;
import com.i2c.mcpcc.logdispute.fragments.FileDisputeSuccess;
import com.i2c.mcpcc.logdispute.fragments.LogDisputeDetails;
import com.i2c.mcpcc.logdispute.fragments.DisputeTransactionsDetail;
import com.i2c.mcpcc.logdispute.fragments.DisputeTransactionsSelection;
import com.i2c.mcpcc.logdispute.fragments.DisputeTypeSelection;
import com.i2c.mcpcc.logdispute.fragments.ViewDisputeDetails;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * The dispute jobs from the start: login, the job's menu task, its screens against the stand-in
 * (jdoe01 has two seeded cases on the first card).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class DisputeJobsTest {

    // Runs once before the tests, which all rely on the server's seeded user data.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void disputedCasesListTheUsersCases() {
        // The no-argument login uses StartApp's default user, whose seeded cases are 1001 and
        // 1002.
        MCPSecureActivity secure = StartApp.login();
        StartApp.openTask(secure, "m_ManageDisputeCases");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Case 1001"));
        List<String> texts = StartApp.printScreen("m_ManageDisputeCases", secure);
        // Both case numbers and both status labels must be on screen at once, so one assertion
        // covers a pending case and a closed one.
        assertTrue(texts.toString(), texts.contains("Case 1002") && texts.contains("Pending") && texts.contains("Closed"));
    }

    /** The visible view with that id under the view. */
    private static View visible(View view, int id) {
        // The same depth-first, first-match search as DisputeCaseActionsTest.visible; hidden
        // subtrees are skipped and null comes back when nothing matches.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls a list to its end, as a user does to reach its last rows. */
    private static void scrollDown(View list) {
        // The cast throws ClassCastException if list is not a RecyclerView; an adapter with no
        // items would pass position -1.
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) list;
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // idle is called after the scroll so the layout runs and the last rows' views exist before
        // anything searches for them.
        StartApp.idle();
    }

    /** Whether an input field under the view holds the text. */
    private static boolean fieldShows(View view, String text) {
        // Only EditText contents count, compared whole with contentEquals; unlike visible, this
        // also searches views that are hidden.
        if (view instanceof android.widget.EditText && text.contentEquals(((android.widget.EditText) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Stops at the first child subtree that holds the text; a view that is neither an
                // EditText nor a ViewGroup gives false.
                if (fieldShows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void caseDetailsShowTheCasesTransactions() {
        MCPSecureActivity secure = StartApp.login();
        // the first case's View transaction button loads the case's details
        DisputeCaseDetail detail = firstCase(secure);
        // the case's amount and its one transaction, from the stand-in's case detail
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("$42.10"));
        // The summary is tapped to bring up the transaction rows, and the merchant's name then
        // shows that they loaded.
        StartApp.tap(visible(detail.getView(), com.i2c.mcpcc.lascoV32.R.id.vw_trans_summary));
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Corner Bistro"));
        List<String> texts = StartApp.printScreen("dispute case 1001", secure);
        // 01 and T9001 must both appear among the texts once the rows are shown.
        assertTrue(texts.toString(), texts.contains("01") && texts.contains("T9001"));
    }

    @Test
    public void newClaimGoesThroughItsStepsAndIsLogged() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        StartApp.openTask(secure, "m_ManageDisputeCases");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Case 1001"));
        // the cases list's DisputeBulk button opens a new claim
        secure.getWindow().getDecorView().findViewWithTag("DisputeBulk").performClick();
        // The claim opens in its own m_LogDisputeBulk module, which is looked up again once it
        // exists.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_LogDisputeBulk") != null);
        ModuleContainer module = StartApp.module(secure, "m_LogDisputeBulk");
        // Every step is awaited by its fragment class before its button is tapped, so no tap lands
        // on the screen before it.
        ClaimResolver intro = StartApp.waitForScreen(module, ClaimResolver.class);
        StartApp.tap(intro.getView().findViewById(com.i2c.mcpcc.lascoV32.R.id.btnProceed));
        DisputeTypeSelection types = StartApp.waitForScreen(module, DisputeTypeSelection.class);
        // Waiting for one type and asserting another shows the types list came from the server
        // before Continue is tapped.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Billing error"));
        List<String> texts = StartApp.printScreen("m_LogDisputeBulk", secure);
        assertTrue(texts.toString(), texts.contains("Fraud"));
        // the first type goes on to the card's debits that have no dispute yet
        StartApp.tap(types.getView().findViewById(com.i2c.mcpcc.lascoV32.R.id.btnContinue));
        DisputeTransactionsSelection selection = StartApp.waitForScreen(module, DisputeTransactionsSelection.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Grocery Market"));
        texts = StartApp.printScreen("claim transactions", secure);
        // The debit is listed with its sign and the payroll deposit is absent, so only debits are
        // offered for the claim.
        assertTrue(texts.toString(), texts.contains("-$59.45") && !texts.contains("Payroll Deposit"));
        // one debit picked: the stand-in's allowed reasons of the type, then its detail step
        StartApp.tap(visible(selection.getView(), com.i2c.mcpcc.lascoV32.R.id.containerWdgt));
        StartApp.tap(selection.getView().findViewById(com.i2c.mcpcc.lascoV32.R.id.btnDisputeSelectedTrans));
        DisputeTransactionsDetail detail = StartApp.waitForScreen(module, DisputeTransactionsDetail.class);
        StartApp.tap(visible(detail.getView(), com.i2c.mcpcc.lascoV32.R.id.btnAddDetail));
        AddDisputeDetails add = StartApp.waitForScreen(module, AddDisputeDetails.class);
        // the type's one reason comes chosen in its field
        StartApp.waitUntil(() -> fieldShows(add.getView(), "I did not make this transaction"));
        texts = StartApp.printScreen("claim transaction detail", secure);
        // 90001 is the picked debit's transaction id; it is also the key used later to find the
        // debit in the server's store.
        assertTrue(texts.toString(), texts.contains("90001"));
        // the reason and amount kept; once the list has checked its rows, Continue goes on to the
        // claim's details and its additional information
        StartApp.tap(visible(add.getView(), com.i2c.mcpcc.lascoV32.R.id.btnSave));
        // The detail list is back once its fragment is current again; the uptime is sampled there
        // and the next wait needs 500 ms more to pass.
        StartApp.waitUntil(() -> StartApp.currentScreen(module) instanceof DisputeTransactionsDetail);
        long shown = android.os.SystemClock.uptimeMillis();
        StartApp.waitUntil(() -> android.os.SystemClock.uptimeMillis() > shown + 500);
        // the claim's amount and its total are the debit's, without a second currency symbol
        assertEquals(StartApp.texts(detail.getView()).toString(), 2, Collections.frequency(StartApp.texts(detail.getView()), "$59.45"));
        // The list is scrolled to its end so Continue, below the rows, is laid out where the
        // visible search can reach it.
        scrollDown(detail.getView().findViewById(com.i2c.mcpcc.lascoV32.R.id.rvDisputeDetails));
        StartApp.tap(visible(detail.getView(), com.i2c.mcpcc.lascoV32.R.id.btnContinue));
        LogDisputeDetails log = StartApp.waitForScreen(module, LogDisputeDetails.class);
        StartApp.tap(visible(log.getView(), com.i2c.mcpcc.lascoV32.R.id.btnContinue));
        // the claim's additional information step (the stand-in's card block / reissue offer);
        // Continue asks for the confirmation, whose Submit sends the claim
        DisputeAdditionalInfo info = StartApp.waitForScreen(module, DisputeAdditionalInfo.class);
        // a fraud claim (FR) is offered the card's block and its reissue for the setup's fee
        StartApp.waitUntil(() -> StartApp.texts(info.getView()).toString().contains("15.00"));
        // The fee text appearing means the additional-information offer has loaded before the
        // screen is printed and Continue is tapped.
        StartApp.printScreen("claim additional information", secure);
        StartApp.tap(visible(info.getView(), com.i2c.mcpcc.lascoV32.R.id.btnContinue));
        // The confirmation is a dialog, found through ThreeDSecureTest.dialogShows by its Submit
        // text.
        StartApp.waitUntil(() -> com.i2c.mcpcc.history.ThreeDSecureTest.dialogShows("Submit"));
        StartApp.tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Submit");
        // Reaching FileDisputeSuccess shows that the submission returned a success.
        StartApp.waitForScreen(module, FileDisputeSuccess.class);
        // the stand-in logged the debit as disputed
        JsonObject grocery = null;
        // Scans the stored transactions for id 90001; the loop keeps the last match, and grocery
        // stays null if there is none.
        for (JsonElement transaction : StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonArray("transactions")) {
            if ("90001".equals(transaction.getAsJsonObject().get("transId").getAsString())) {
                grocery = transaction.getAsJsonObject();
            }
        }
        // A disputeTransId on the stored debit is the sign that the claim was logged; the message
        // prints the object, or null.
        assertTrue(String.valueOf(grocery), grocery != null && grocery.has("disputeTransId"));
    }

    /** A debit that comes with its reason (Coffee House, type "Service problem"): its details show the reason's sentence with the amount. */
    @Test
    public void aReasonsSentenceShowsItsAmountWithTheCurrency() {
        MCPSecureActivity secure = StartApp.login();
        StartApp.openTask(secure, "m_ManageDisputeCases");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Case 1001"));
        secure.getWindow().getDecorView().findViewWithTag("DisputeBulk").performClick();
        StartApp.waitUntil(() -> StartApp.module(secure, "m_LogDisputeBulk") != null);
        ModuleContainer module = StartApp.module(secure, "m_LogDisputeBulk");
        StartApp.tap(StartApp.waitForScreen(module, ClaimResolver.class).getView().findViewById(com.i2c.mcpcc.lascoV32.R.id.btnProceed));
        DisputeTypeSelection types = StartApp.waitForScreen(module, DisputeTypeSelection.class);
        // Service problem is picked by its text, not taken as the first type the way the claim
        // test does.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Service problem"));
        StartApp.tapText(types.getView(), "Service problem");
        StartApp.tap(types.getView().findViewById(com.i2c.mcpcc.lascoV32.R.id.btnContinue));
        DisputeTransactionsSelection selection = StartApp.waitForScreen(module, DisputeTransactionsSelection.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Coffee House"));
        // Only the laid-out children of rvCardActivity are checked; each row that holds the
        // merchant's text has its containerWdgt tapped.
        ViewGroup rows = selection.getView().findViewById(com.i2c.mcpcc.lascoV32.R.id.rvCardActivity);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (StartApp.texts(rows.getChildAt(i)).contains("Coffee House")) {
                StartApp.tap(visible(rows.getChildAt(i), com.i2c.mcpcc.lascoV32.R.id.containerWdgt));
            }
        }
        StartApp.tap(selection.getView().findViewById(com.i2c.mcpcc.lascoV32.R.id.btnDisputeSelectedTrans));
        DisputeTransactionsDetail detail = StartApp.waitForScreen(module, DisputeTransactionsDetail.class);
        StartApp.tap(visible(detail.getView(), com.i2c.mcpcc.lascoV32.R.id.btnAddDetail));
        // Here the detail button leads to ViewDisputeDetails, where the claim test reached
        // AddDisputeDetails.
        StartApp.waitForScreen(module, ViewDisputeDetails.class);
        List<String> texts = StartApp.printScreen("dispute transaction details", secure);
        // The sentence must match exactly, including $ 4.8 with a space after the symbol and no
        // trailing zero.
        assertTrue(texts.toString(), texts.contains("I was charged $ 4.8 for a service not as described."));
    }

    @Test
    public void disputeFormDownloadsTheCardsForm() {
        MCPSecureActivity secure = StartApp.login();
        // openTask returns the module, and the form fragment is awaited inside it.
        ModuleContainer module = StartApp.openTask(secure, "m_DisputeForm");
        DisputeForm form = StartApp.waitForScreen(module, DisputeForm.class);
        StartApp.printScreen("m_DisputeForm", secure);
        StartApp.tap(form.getView().findViewById(com.i2c.mcpcc.lascoV32.R.id.btnDownloadDisputeForm));
        // the stand-in's PDF is handed to the system's save-as screen under the card's file name
        Intent save = StartApp.waitForStartedActivity(secure);
        // waitForStartedActivity returns the intent the activity launched; ACTION_CREATE_DOCUMENT
        // is the system's save-as request.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        // EXTRA_TITLE carries the suggested file name, checked exactly.
        assertEquals("DisputeForm100000000001.pdf", save.getStringExtra(Intent.EXTRA_TITLE));
    }

    /** The first case's details, from the cases list's View transaction button. */
    private static DisputeCaseDetail firstCase(MCPSecureActivity secure) {
        // Opens the cases task and taps the first visible View transaction button, which for this
        // user's seeded list belongs to case 1001.
        ModuleContainer module = StartApp.openTask(secure, "m_ManageDisputeCases");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Case 1001"));
        StartApp.tap(visible(secure.getWindow().getDecorView(), com.i2c.mcpcc.lascoV32.R.id.btn_view_transaction));
        // Returns the detail fragment as soon as it is the current screen; callers wait for its
        // data themselves.
        return StartApp.waitForScreen(module, DisputeCaseDetail.class);
    }

    /** A claim's debit of $80.00 disputed for $20.00: its row in the claim's details shows each amount in its own label. */
    @Test
    public void aPartlyDisputedDebitsRowShowsEachAmountInItsLabel() {
        MCPSecureActivity secure = StartApp.login();
        DisputeCaseDetail screen = firstCase(secure);
        // A debit is built by hand, with amount -80.00, disputed amount 20.00, currency code 840
        // and symbol $, so the row shows two different amounts.
        TransactionHistory debit = new TransactionHistory();
        debit.setTransId("90001");
        debit.setAmount("-80.00");
        debit.setTransDate("12/05/2026");
        debit.setDisputeAmount("20.00");
        debit.setCurrencyCode("840");
        debit.setCurrencySymbol("$");
        List<TransactionHistory> debits = Collections.singletonList(debit);
        // The row's view configuration is fetched under the DisputeTransactionDetailCell name and
        // handed to the adapter.
        java.util.Map<String, java.util.Map<String, String>> cell = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("DisputeTransactionDetailCell");
        // A bare RecyclerView with a linear layout manager serves only as the parent for inflating
        // the row; it is never put on screen.
        RecyclerView list = new RecyclerView(secure);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(secure));
        // The case detail screen from firstCase is passed to the adapter, and the other arguments
        // are fixed test values.
        DisputedTransDetailAdapter adapter = new DisputedTransDetailAdapter(secure, debits, cell, screen, null, false, "BL", false);
        // The holder is created and bound by hand, with view type 0 and position 0, so the single
        // debit is bound without any layout pass.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        String amount = StartApp.texts(row.itemView.findViewById(com.i2c.mcpcc.lascoV32.R.id.txtAmount)).toString();
        String disputed = StartApp.texts(row.itemView.findViewById(com.i2c.mcpcc.lascoV32.R.id.lblDisputedAmount)).toString();
        // contains is used so any symbol or formatting around each number still passes; both label
        // texts go into the failure message.
        assertTrue(amount + " " + disputed, amount.contains("80.00") && disputed.contains("20.00"));
    }
}
