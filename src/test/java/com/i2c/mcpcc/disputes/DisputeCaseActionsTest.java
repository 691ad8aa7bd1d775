/*
 * Drives the dispute-case screens end to end under Robolectric, against the local server that
 * StartApp.startServer starts before the tests. Each test logs in as USER and reaches a case's
 * DisputeCaseDetail, either from a transaction's details in the card activity or from the case
 * list. It then checks the screen text, or the status the server stored after acting. visible and
 * collect walk the view tree depth first and skip any view that is not VISIBLE, together with
 * everything under it. openCase returns the detail screen whose tabs and checkbox
 * actOnTheCasesTransaction then taps, so openCase has to run first.
 */
package com.i2c.mcpcc.disputes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.disputedcases.fragments.DisputeCaseDetail;
import com.i2c.mcpcc.history.ThreeDSecureTest;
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

import java.util.List;

/**
 * One transaction's dispute from its details in the card activity, and the actions on a case's
 * transactions (dwest09's card lets disputes be seen from its activity; its two debits are
 * disputed, each in its own case; case 1101 has documents of its own, the stand-in has no file of
 * one of them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class DisputeCaseActionsTest {

    // The same user is logged in and looked up in the server's store by caseTransactionStatus, so
    // the screen and the stored record belong to one account.
    static final String USER = "dwest09";
    static final String PASSWORD = "Dispute#2026";

    // Runs once before any test in the class; every test here depends on the server's seeded cases
    // for USER.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** The visible view with that id under the view. */
    static View visible(View view, int id) {
        // A view that is hidden or gone hides its whole subtree, so the search does not descend
        // into it; a null root also gives null.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A match is returned before its children are searched, so the outermost visible match
        // wins over one nested inside it.
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched in index order and the first hit ends the loop; with two
            // visible views of the id, the one in the earlier child branch is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no visible view has the id right now; callers poll this inside waitUntil
        // until the view appears.
        return null;
    }

    @Test
    public void aDisputedTransactionsDetailsOpenItsCase() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        StartApp.openTask(secure, "m_TransHistory");
        // The merchant's row is tapped only once its text is on screen, because the activity list
        // fills in after the task opens.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Book Corner"));
        StartApp.tapText(secure, "Book Corner");
        // The button is found by visibility rather than findViewById, so a hidden view with the
        // same id is skipped; the tap looks it up again because the wait keeps no result.
        StartApp.waitUntil(() -> visible(secure.getWindow().getDecorView(), com.i2c.mcpcc.lascoV32.R.id.disputeTransactionButtonNew) != null);
        StartApp.printScreen("disputed transaction", secure);
        StartApp.tap(visible(secure.getWindow().getDecorView(), com.i2c.mcpcc.lascoV32.R.id.disputeTransactionButtonNew));
        // the transaction's case, from the stand-in's case detail
        StartApp.waitUntil(() -> StartApp.module(secure, "m_ManageDisputeCases") != null);
        ModuleContainer module = StartApp.module(secure, "m_ManageDisputeCases");
        StartApp.waitForScreen(module, DisputeCaseDetail.class);
        // Waiting for the amount means the case detail holds its data, not just its fragment,
        // before the texts are read.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("$32.50"));
        List<String> texts = StartApp.printScreen("case of the transaction", secure);
        // The screen must show case number 1102, the case this transaction belongs to.
        assertTrue(texts.toString(), texts.contains("1102"));
    }

    @Test
    public void aCaseWithADocumentWithoutItsFileOpensFromTheActivity() {
        // case 1101 has two documents of its own; the stand-in has no file of the second
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        StartApp.openTask(secure, "m_TransHistory");
        // Same path as the test above, through another merchant's row; this one leads to case 1101
        // at $15.99.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Streaming Plus"));
        StartApp.tapText(secure, "Streaming Plus");
        StartApp.waitUntil(() -> visible(secure.getWindow().getDecorView(), com.i2c.mcpcc.lascoV32.R.id.disputeTransactionButtonNew) != null);
        StartApp.tap(visible(secure.getWindow().getDecorView(), com.i2c.mcpcc.lascoV32.R.id.disputeTransactionButtonNew));
        StartApp.waitUntil(() -> StartApp.module(secure, "m_ManageDisputeCases") != null);
        StartApp.waitForScreen(StartApp.module(secure, "m_ManageDisputeCases"), DisputeCaseDetail.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("$15.99"));
        // The check only needs the case number on screen; reaching it at all is what proves the
        // detail opens despite the document without a file.
        assertTrue(StartApp.screenTexts(secure).toString(), StartApp.screenTexts(secure).contains("1101"));
    }

    @Test
    public void aCaseWithADocumentWithoutItsFileOpensFromTheCases() {
        // case 1101 has two documents of its own; the stand-in has no file of the second
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        // Index 0 is the top View transaction button in the list; the $15.99 amount confirms it is
        // case 1101.
        openCase(secure, 0, "$15.99");
        assertTrue(StartApp.screenTexts(secure).toString(), StartApp.screenTexts(secure).contains("1101"));
    }

    /** The stand-in's status of the case's transaction. */
    private static String caseTransactionStatus(String caseNo) throws Exception {
        // Finds the case by caseNo in the user's disputeCases array and reads disputeStatus from
        // the first entry of its disputeTransList only.
        for (JsonElement item : StartApp.startServer().getStore().user(USER).getAsJsonArray("disputeCases")) {
            if (caseNo.equals(item.getAsJsonObject().get("caseNo").getAsString())) {
                return item.getAsJsonObject().getAsJsonArray("disputeTransList").get(0).getAsJsonObject().get("disputeStatus").getAsString();
            }
        }
        // Null when no case has that number; assertEquals then fails with null instead of
        // throwing.
        return null;
    }

    /** On the case's transactions: the action's tab, the transaction picked, Submit, Yes with a comment, the success dialog. */
    private static void actOnTheCasesTransaction(MCPSecureActivity secure, DisputeCaseDetail detail, int tab, String done) {
        // tab is a resource id, such as tabBtnWithdraw or tabBtnReopen; the action's tab has to be
        // shown before its rows can be picked.
        StartApp.waitUntil(() -> visible(detail.getView(), tab) != null);
        StartApp.tap(visible(detail.getView(), tab));
        // cbSelection is the first visible selection checkbox, so the action applies to the case's
        // first listed transaction.
        StartApp.tap(visible(detail.getView(), com.i2c.mcpcc.lascoV32.R.id.cbSelection));
        StartApp.tap(visible(detail.getView(), com.i2c.mobile.R.id.btnSubmit));
        // The confirmation is recognised by its Yes text; only after that wait is the latest
        // dialog the confirmation, whose comment field is typed into.
        StartApp.waitUntil(() -> ThreeDSecureTest.dialogShows("Yes"));
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StartApp.type(dialog, "Settled with the merchant");
        StartApp.tapText(dialog, "Yes");
        // done has to match the success message exactly for this wait to be met.
        StartApp.waitUntil(() -> ThreeDSecureTest.dialogShows(done));
        StartApp.tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Done");
        // Done fetches the case again, with its documents; the user waits for it
        StartApp.waitUntil(() -> StartApp.callsAnswered() && StartApp.noLoader());
    }

    /** The case's details from the cases list: the View transaction button of the list's case at that index. */
    private static DisputeCaseDetail openCase(MCPSecureActivity secure, int index, String amount) {
        // The cases task is opened again on each call, and the wait for case 1102 makes sure the
        // list rows exist before the buttons are collected.
        ModuleContainer module = StartApp.openTask(secure, "m_ManageDisputeCases");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Case 1102"));
        List<View> buttons = new java.util.ArrayList<>();
        // collect keeps tree order, so index 0 is the topmost visible button; an index past the
        // buttons found throws IndexOutOfBoundsException at get.
        collect(secure.getWindow().getDecorView(), com.i2c.mcpcc.lascoV32.R.id.btn_view_transaction, buttons);
        StartApp.tap(buttons.get(index));
        DisputeCaseDetail detail = StartApp.waitForScreen(module, DisputeCaseDetail.class);
        // amount tells which case's details arrived, for example $15.99 for index 0 and $32.50 for
        // index 1.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains(amount));
        // The summary is tapped before returning, so callers start with the case's transaction
        // section in front of them.
        StartApp.tap(visible(detail.getView(), com.i2c.mcpcc.lascoV32.R.id.vw_trans_summary));
        return detail;
    }

    // Adds every visible view with the id to found, depth first in child order; unlike visible, it
    // keeps descending after a match, so nested matches are added too.
    static void collect(View view, int id, List<View> found) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void aCasesPendingTransactionIsWithdrawn() throws Exception {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        DisputeCaseDetail detail = openCase(secure, 0, "$15.99");
        // Withdraws the first case's transaction; the success text is the withdrawal message the
        // app shows.
        actOnTheCasesTransaction(secure, detail, com.i2c.mcpcc.lascoV32.R.id.tabBtnWithdraw, "The selected transactions have been withdrawn from the dispute.");
        // The status is read from the server's store, so the assertion checks what the app sent,
        // not what it displays.
        assertEquals("W", caseTransactionStatus("1101"));
    }

    @Test
    public void aWithdrawnTransactionIsReopenedNotWithdrawn() throws Exception {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        // Index 1 is the second case in the list, expected to be 1102 at $32.50.
        DisputeCaseDetail detail = openCase(secure, 1, "$32.50");
        // a withdrawn transaction can't be picked to withdraw: the dialog says why
        StartApp.waitUntil(() -> visible(detail.getView(), com.i2c.mcpcc.lascoV32.R.id.tabBtnWithdraw) != null);
        StartApp.tap(visible(detail.getView(), com.i2c.mcpcc.lascoV32.R.id.tabBtnWithdraw));
        // Ticking the withdrawn row brings up only an explanatory dialog; Close dismisses it so
        // the Reopen tab can then be used.
        StartApp.tap(visible(detail.getView(), com.i2c.mcpcc.lascoV32.R.id.cbSelection));
        StartApp.waitUntil(() -> ThreeDSecureTest.dialogShows("This transaction has been withdrawn from the dispute."));
        StartApp.tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");
        actOnTheCasesTransaction(secure, detail, com.i2c.mcpcc.lascoV32.R.id.tabBtnReopen, "The selected transactions have been reopened.");
        // P is the stored status after reopening, checked on case 1102.
        assertEquals("P", caseTransactionStatus("1102"));
    }

    @Test
    public void aCaseTransactionsDetailShowsItsDocuments() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        DisputeCaseDetail detail = openCase(secure, 0, "$15.99");
        // the transaction's View detail fetches its document from the stand-in before the detail opens
        StartApp.waitUntil(() -> visible(detail.getView(), com.i2c.mcpcc.lascoV32.R.id.btn_view_detail) != null);
        StartApp.tap(visible(detail.getView(), com.i2c.mcpcc.lascoV32.R.id.btn_view_detail));
        // The transaction's detail opens as a DisputeDetail screen in the same
        // m_ManageDisputeCases module.
        StartApp.waitForScreen(StartApp.module(secure, "m_ManageDisputeCases"), com.i2c.mcpcc.disputedcases.fragments.DisputeDetail.class);
        // receipt.png is the document's file name as listed on the detail screen.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("receipt.png"));
        List<String> texts = StartApp.printScreen("case transaction detail", secure);
        assertTrue(texts.toString(), texts.contains("receipt.png"));
    }
}
