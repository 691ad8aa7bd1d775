/*
 * Tests a single transaction's dispute reached from its row in the card activity: logging,
 * viewing, editing, and the edit form's empty-amount check. After the taps, each result is checked
 * by reading the transaction back from the server's stored JSON by transId. disputeButton is the
 * shared entry: it opens m_TransHistory, taps the merchant's row and its dispute button, and
 * returns the task module that opens. The caller names that module, m_LogDispute or m_ViewDispute.
 * pickReason waits for the reason list in the app's selector cache before it opens the selector,
 * so the wanted reason is there when its text is tapped.
 */
package com.i2c.mcpcc.disputes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.disputeprocess.fragments.EditDispute.EditDispute;
import com.i2c.mcpcc.disputeprocess.fragments.EditDispute.EditDisputeConfirmation;
import com.i2c.mcpcc.disputeprocess.fragments.EditDispute.EditDisputeSuccess;
import com.i2c.mcpcc.disputeprocess.fragments.LogDispute.LogDispute;
import com.i2c.mcpcc.disputeprocess.fragments.LogDispute.LogDisputeConfirmation;
import com.i2c.mcpcc.disputeprocess.fragments.LogDispute.LogDisputeSuccess;
import com.i2c.mcpcc.disputeprocess.fragments.ViewDispute.ViewDispute;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * One transaction's dispute from its row in the card activity (ehart10's card lets disputes be
 * logged from its activity: Music Hall may be disputed, Garden Supply's dispute has no case and is
 * seen, edited or cancelled on its own screens, Shoe Outlet's may be cancelled but not edited).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class DisputeOneTransactionTest {

    // USER also decides whose transactions the transaction helper reads from the store.
    static final String USER = "ehart10";
    static final String PASSWORD = "Dispute#2026";

    // Runs once before the tests; they rely on the server's seeded transactions for USER.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** The stand-in's transaction of ehart10. */
    private static JsonObject transaction(String transId) throws Exception {
        // Linear search of the user's transactions array; it returns null when the id is absent,
        // and callers that call get on the result would then throw NullPointerException.
        for (JsonElement item : StartApp.startServer().getStore().user(USER).getAsJsonArray("transactions")) {
            if (transId.equals(item.getAsJsonObject().get("transId").getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The transaction's row opened in the card activity and its dispute button tapped: the dispute task it opens. */
    private static ModuleContainer disputeButton(MCPSecureActivity secure, String merchant, String taskId) {
        StartApp.openTask(secure, "m_TransHistory");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains(merchant));
        StartApp.tapText(secure, merchant);
        // The decor view is taken once and used for both lookups; visible comes from
        // DisputeCaseActionsTest, so hidden views with the id are skipped.
        View root = secure.getWindow().getDecorView();
        // This is the disputeTransactionButton id, not the disputeTransactionButtonNew id that the
        // case tests tap.
        StartApp.waitUntil(() -> DisputeCaseActionsTest.visible(root, com.i2c.mcpcc.lascoV32.R.id.disputeTransactionButton) != null);
        StartApp.tap(DisputeCaseActionsTest.visible(root, com.i2c.mcpcc.lascoV32.R.id.disputeTransactionButton));
        // taskId has to be the module this row's button opens, or the wait is never satisfied.
        StartApp.waitUntil(() -> StartApp.module(secure, taskId) != null);
        return StartApp.module(secure, taskId);
    }

    /** The reason picked from the selector's list, once the stand-in's reasons are in. */
    private static void pickReason(View form, String reason) {
        StartApp.waitUntil(() -> {
            // A missing cache entry counts as not loaded yet; the wait ends only once some pair's
            // value equals the reason exactly.
            List<KeyValuePair> reasons = AppManager.getCacheManager().getSelectorDataSet("disputeReasons");
            return reasons != null && reasons.stream().anyMatch(pair -> reason.equals(pair.getValue()));
        });
        StartApp.tap(form.findViewById(com.i2c.mcpcc.lascoV32.R.id.disputeReasonSelectorWgt));
        // waitForDialog gives the selector's list dialog, whose decor view is searched for the
        // reason's text.
        Dialog list = StartApp.waitForDialog();
        StartApp.tapText(list.getWindow().getDecorView(), reason);
        // Waiting for the list to close keeps later taps on the form rather than on the dialog.
        StartApp.waitUntil(() -> !list.isShowing());
    }

    /** A dispute logged in the app keeps its reason's category, which its edit sends again: the edit goes through. */
    @Test
    public void aTransactionsDisputeIsLoggedThenEdited() throws Exception {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = disputeButton(secure, "Music Hall", "m_LogDispute");
        View form = StartApp.waitForScreen(module, LogDispute.class).getView();
        StartApp.printScreen("m_LogDispute", secure);
        pickReason(form, "Duplicate charge");
        // The amount typed here is the value the server must later hold as disputeAmount.
        StartApp.type(form.findViewById(com.i2c.mcpcc.lascoV32.R.id.disputeAmountInputWgt), "20.00");
        StartApp.type(form.findViewById(com.i2c.mcpcc.lascoV32.R.id.disputeRemarksInputWgt), "Charged twice for one ticket");
        StartApp.tap(form.findViewById(com.i2c.mcpcc.lascoV32.R.id.disputeSubmitBtnWgt));
        View confirm = StartApp.waitForScreen(module, LogDisputeConfirmation.class).getView();
        StartApp.printScreen("log dispute confirmation", secure);
        StartApp.tap(confirm.findViewById(com.i2c.mcpcc.lascoV32.R.id.disputeConfirmBtnWgt));
        StartApp.waitForScreen(module, LogDisputeSuccess.class);
        StartApp.printScreen("dispute logged", secure);
        // The server stored the amount as typed and DP as the reason code of the chosen reason.
        JsonObject music = transaction("92001");
        assertEquals("20.00", music.get("disputeAmount").getAsString());
        assertEquals("DP", music.get("disputeReasonCode").getAsString());

        // A second login starts a new activity, and now the same row's button opens m_ViewDispute.
        MCPSecureActivity again = StartApp.login(USER, PASSWORD);
        View view = StartApp.waitForScreen(disputeButton(again, "Music Hall", "m_ViewDispute"), ViewDispute.class).getView();
        // Seeing the remarks just logged shows that the view loaded this dispute.
        StartApp.waitUntil(() -> StartApp.screenTexts(again).contains("Charged twice for one ticket"));
        StartApp.tap(view.findViewById(com.i2c.mcpcc.lascoV32.R.id.editDisputeBtn));
        StartApp.waitUntil(() -> StartApp.module(again, "m_EditDispute") != null);
        ModuleContainer edit = StartApp.module(again, "m_EditDispute");
        View editForm = StartApp.waitForScreen(edit, EditDispute.class).getView();
        // Only the amount is changed; the reason and remarks stay as loaded.
        StartApp.type(editForm.findViewById(com.i2c.mcpcc.lascoV32.R.id.disputeAmountInputWgt), "25.00");
        StartApp.tap(editForm.findViewById(com.i2c.mcpcc.lascoV32.R.id.editDisputeSubmitBtnWgt));
        View editConfirm = StartApp.waitForScreen(edit, EditDisputeConfirmation.class).getView();
        StartApp.tap(editConfirm.findViewById(com.i2c.mcpcc.lascoV32.R.id.editDisputeConfirmBtnWgt));
        StartApp.waitForScreen(edit, EditDisputeSuccess.class);
        assertEquals("25.00", transaction("92001").get("disputeAmount").getAsString());
        // dispCatCode is checked after the edit, on the record read again from the store.
        assertEquals("DP", transaction("92001").get("dispCatCode").getAsString());
    }

    @Test
    public void aDisputeIsSeenAndEdited() throws Exception {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = disputeButton(secure, "Garden Supply", "m_ViewDispute");
        // the dispute's own view: its remarks from the stand-in's transaction
        View view = StartApp.waitForScreen(module, ViewDispute.class).getView();
        // The expected remarks come from the store, so no seeded text is written into the test.
        String remarks = transaction("92002").get("chRemarks").getAsString();
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains(remarks));
        StartApp.printScreen("m_ViewDispute", secure);
        StartApp.tap(view.findViewById(com.i2c.mcpcc.lascoV32.R.id.editDisputeBtn));
        StartApp.waitUntil(() -> StartApp.module(secure, "m_EditDispute") != null);
        ModuleContainer edit = StartApp.module(secure, "m_EditDispute");
        View form = StartApp.waitForScreen(edit, EditDispute.class).getView();
        // the reason kept, a new amount and remarks
        StartApp.type(form.findViewById(com.i2c.mcpcc.lascoV32.R.id.disputeAmountInputWgt), "45.00");
        StartApp.type(form.findViewById(com.i2c.mcpcc.lascoV32.R.id.disputeRemarksInputWgt), "Half of the order came");
        StartApp.tap(form.findViewById(com.i2c.mcpcc.lascoV32.R.id.editDisputeSubmitBtnWgt));
        View confirm = StartApp.waitForScreen(edit, EditDisputeConfirmation.class).getView();
        List<String> texts = StartApp.printScreen("edit dispute confirmation", secure);
        // The confirmation has to repeat the new remarks before they are confirmed.
        assertTrue(texts.toString(), texts.contains("Half of the order came"));
        StartApp.tap(confirm.findViewById(com.i2c.mcpcc.lascoV32.R.id.editDisputeConfirmBtnWgt));
        StartApp.waitForScreen(edit, EditDisputeSuccess.class);
        JsonObject garden = transaction("92002");
        // Both edited fields are read back from the stored transaction.
        assertEquals("45.00", garden.get("disputeAmount").getAsString());
        assertEquals("Half of the order came", garden.get("chRemarks").getAsString());
    }

    /** Shoe Outlet's dispute may be cancelled but not edited: its view offers Cancel and no Edit. */
    @Test
    public void aDisputeThatMayOnlyBeCancelledOffersCancelOnly() throws Exception {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        View view = StartApp.waitForScreen(disputeButton(secure, "Shoe Outlet", "m_ViewDispute"), ViewDispute.class).getView();
        String remarks = transaction("92003").get("chRemarks").getAsString();
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains(remarks));
        // The remarks wait ensures the view has loaded before the buttons' visibility is read; the
        // edit button has to be GONE, not just INVISIBLE.
        assertEquals(View.VISIBLE, view.findViewById(com.i2c.mcpcc.lascoV32.R.id.cancelDisputeBtn).getVisibility());
        assertEquals(View.GONE, view.findViewById(com.i2c.mcpcc.lascoV32.R.id.editDisputeBtn).getVisibility());
    }

    @Test
    public void anEmptiedAmountIsNotSent() throws Exception {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = disputeButton(secure, "Garden Supply", "m_ViewDispute");
        View view = StartApp.waitForScreen(module, ViewDispute.class).getView();
        StartApp.tap(view.findViewById(com.i2c.mcpcc.lascoV32.R.id.editDisputeBtn));
        StartApp.waitUntil(() -> StartApp.module(secure, "m_EditDispute") != null);
        ModuleContainer edit = StartApp.module(secure, "m_EditDispute");
        EditDispute screen = StartApp.waitForScreen(edit, EditDispute.class);
        // The stored amount is captured before the edit, so it can be compared after the blocked
        // submit.
        String amount = transaction("92002").get("disputeAmount").getAsString();
        // Typing an empty string clears the amount field before Submit.
        StartApp.type(screen.getView().findViewById(com.i2c.mcpcc.lascoV32.R.id.disputeAmountInputWgt), "");
        StartApp.tap(screen.getView().findViewById(com.i2c.mcpcc.lascoV32.R.id.editDisputeSubmitBtnWgt));
        // the field asks for the amount; the edit stays on its screen and nothing reaches the stand-in
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Please enter the amount you dispute."));
        // Identity comparison: the same EditDispute instance is still current, so no confirmation
        // screen replaced it.
        assertTrue(StartApp.currentScreen(edit) == screen);
        // The stored amount is unchanged, so the blocked edit sent nothing.
        assertEquals(amount, transaction("92002").get("disputeAmount").getAsString());
    }
}
