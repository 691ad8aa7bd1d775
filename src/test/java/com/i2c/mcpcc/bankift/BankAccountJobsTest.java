/*
 * Drives the logged-in app through the bank-account jobs of m_ACHList and checks each outcome
 * twice: on screen, and in the user's JSON record in the StandInServer's store. Tests also write
 * into that record before login, so the list the app fetches already holds the seeded account. The
 * server is started once for the class, and the store is shared by all three tests. Records are
 * therefore found by nickname or by masked number, never by position. The helpers bankIft,
 * achAccounts, account and text read that record again on every call, so each check sees the
 * latest state.
 */
package com.i2c.mcpcc.bankift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_bank_account.fragments.AddBankAccount;
import com.i2c.mcpcc.manage_bank_account.fragments.AddBankAccountSuccess;
import com.i2c.mcpcc.manage_bank_account.fragments.AddReviewBankAccount;
import com.i2c.mcpcc.manage_bank_account.fragments.VerifyBankAccount;
import com.i2c.mcpcc.manage_bank_account.fragments.VerifySuccessBankAccount;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.DefaultInputWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.StandInServer;

/**
 * Bank accounts (m_ACHList) beyond the list: adding one by hand (form, review, success), verifying
 * one by the small deposits made to it, deleting one; each against the stand-in's store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class BankAccountJobsTest {

    // Set once by server() before any test runs; every store helper reads through it.
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        // Starts the server once for the whole class; each test then logs in against it on its
        // own.
        server = StartApp.startServer();
    }

    /** Add by hand: a mismatched confirmation is refused on the form; then the account is added. */
    @Test
    public void addBankAccountByHand() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_ACHList");
        // A known bank name on screen shows the list has loaded before Add is looked up.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("First Federal Bank"));
        View add = secure.getWindow().getDecorView().findViewWithTag("Add");
        // Add can exist before it is shown or wired, and a tap before then would do nothing.
        StartApp.waitUntil(() -> add.getVisibility() == View.VISIBLE && add.hasOnClickListeners());
        StartApp.tap(add);
        AddBankAccount form = StartApp.waitForScreen(module, AddBankAccount.class);
        View root = form.getView();

        // The value typed at tag 8 leads, once that field is left, to the bank name appearing at
        // tag 5; the wait below depends on this order.
        StartApp.type(root.findViewWithTag("8"), "111000025");
        // Without this blur the field at tag 5 stays empty and the wait on it never ends.
        leaveField(root.findViewWithTag("8"));
        StartApp.type(root.findViewWithTag("3"), "Lake Checking");
        // The text lives on the inner DefaultInputWidget, not on the BaseWidgetView found by tag.
        DefaultInputWidget bankName = (DefaultInputWidget) ((BaseWidgetView) root.findViewWithTag("5")).getWidgetView();
        StartApp.waitUntil(() -> "Lakeside Credit Union".equals(bankName.getText()));
        StartApp.type(root.findViewWithTag("4"), "Jane Doe");
        StartApp.type(root.findViewWithTag("6"), "55501234");
        // Tags 6 and 7 get numbers that differ in their last two digits (34 against 43), so the
        // form must refuse them with its mismatch message.
        StartApp.type(root.findViewWithTag("7"), "55501243");
        StartApp.tapText(root, "Continue");
        // Runs the main looper so the validation message is on screen before the texts are read.
        StartApp.idle();
        assertTrue(StartApp.screenTexts(secure).contains("Account numbers do not match."));
        // The refusal kept the user on the form; no review screen was opened.
        assertTrue(StartApp.currentScreen(module) instanceof AddBankAccount);

        // Retyping tag 7 makes it equal to tag 6, so the same Continue now passes.
        StartApp.type(root.findViewWithTag("7"), "55501234");
        // Without this pause the second Continue, within a second of the first, would be ignored.
        pause();
        StartApp.tapText(root, "Continue");
        StartApp.waitForScreen(module, AddReviewBankAccount.class);
        // the fee note of the task, as the stand-in has it
        String feeNote = text(server.getStore().section("bankIft").getAsJsonObject().getAsJsonObject("confirmations").getAsJsonObject("m_ACHList"), "confirmationMsg");
        // The review must show exactly the confirmation message configured for m_ACHList in the
        // store, so the check follows that text wherever it is changed.
        assertTrue(StartApp.printScreen("add-bank-review", secure).contains(feeNote));
        StartApp.tapText(secure, "Add Account");
        StartApp.waitForScreen(module, AddBankAccountSuccess.class);
        // The message quotes the last four digits of 55501234, here 1234.
        assertTrue(StartApp.printScreen("add-bank-success", secure).contains("Bank account *1234 has been added."));
        assertNotNull(account("Lake Checking"));
        // Status P is the same state the verify test seeds; only verification turns it to A.
        assertEquals("P", text(account("Lake Checking"), "status"));
    }

    /** Verify: wrong amounts get the stand-in's refusal; the deposits made verify the account. */
    @Test
    public void verifyBankAccount() {
        // Seeds an account with status P and verificationAllowed Y before login, so its row in the
        // fetched list offers Verify.
        achAccounts().add(JsonParser.parseString("{\"accountSerialNo\": \"7801\", \"accountTitle\": \"Jane Doe\","
                + " \"accountNickName\": \"Travel Fund\", \"bankName\": \"Harbor Savings Bank\", \"accountNo\": \"000444405555\","
                + " \"lastFourDigitAccountNo\": \"5555\", \"maskedAccountNo\": \"********5555\", \"routingNo\": \"011000015\","
                + " \"maskedRoutingNo\": \"*****0015\", \"accountType\": \"S\", \"achType\": \"3\", \"status\": \"P\","
                + " \"verificationAllowed\": \"Y\", \"editAllowed\": \"Y\", \"deleteAllowed\": \"Y\", \"c2BAllowed\": true, \"b2CAllowed\": true}"));
        // The deposits the server checks amounts against, keyed by the serial 7801; the right pair
        // is 0.07 and 0.41.
        bankIft().getAsJsonObject("deposits").add("7801", JsonParser.parseString("[\"0.07\", \"0.41\"]"));

        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_ACHList");
        // row finds the account by the short masked form the list shows; the Verify tapped is that
        // row's own button.
        StartApp.tapText(row(secure, "*** 5555"), "Verify");
        VerifyBankAccount verify = StartApp.waitForScreen(module, VerifyBankAccount.class);
        StartApp.printScreen("verify-bank", secure);
        View root = verify.getView();

        // First attempt: 0.07 is right but 0.14 is not, so the server must refuse the pair.
        StartApp.type(root.findViewWithTag("5"), "0.07");
        StartApp.type(root.findViewWithTag("6"), "0.14");
        pause();
        StartApp.tapText(root, "Verify");
        // The refusal comes back from the server as a dialog, so its text is polled rather than
        // read once.
        StartApp.waitUntil(() -> StartApp.waitForDialogText().contains("The amounts do not match the deposits made to your account."));
        StartApp.waitForDialog().dismiss();
        // A refused attempt leaves the store untouched, still P.
        assertEquals("P", text(account("Travel Fund"), "status"));

        // Only tag 6 is corrected; tag 5 still holds 0.07 from the first attempt.
        StartApp.type(root.findViewWithTag("6"), "0.41");
        pause();
        StartApp.tapText(root, "Verify");
        StartApp.waitForScreen(module, VerifySuccessBankAccount.class);
        // The message combines the seeded bankName and maskedAccountNo.
        assertTrue(StartApp.printScreen("verify-bank-success", secure).contains("Your Harbor Savings Bank account ********5555 is verified."));
        // Verification is recorded in the store as status A.
        assertEquals("A", text(account("Travel Fund"), "status"));
    }

    /** Delete: the confirmation dialog's Delete removes the account from the user's list. */
    @Test
    public void deleteBankAccount() {
        // Seeds an active account (status A, verificationAllowed N) with deleteAllowed Y, so its
        // row offers Delete.
        achAccounts().add(JsonParser.parseString("{\"accountSerialNo\": \"7802\", \"accountTitle\": \"Jane Doe\","
                + " \"accountNickName\": \"Old Checking\", \"bankName\": \"First Federal Bank\", \"accountNo\": \"000777708888\","
                + " \"lastFourDigitAccountNo\": \"8888\", \"maskedAccountNo\": \"********8888\", \"routingNo\": \"021000021\","
                + " \"maskedRoutingNo\": \"*****0021\", \"accountType\": \"C\", \"achType\": \"3\", \"status\": \"A\","
                + " \"verificationAllowed\": \"N\", \"editAllowed\": \"Y\", \"deleteAllowed\": \"Y\", \"c2BAllowed\": true, \"b2CAllowed\": true}"));

        MCPSecureActivity secure = StartApp.login();
        StartApp.openTask(secure, "m_ACHList");
        StartApp.tapText(row(secure, "*** 8888"), "Delete");
        // The confirmation quotes the full maskedAccountNo, not the row's shorter form.
        StartApp.waitUntil(() -> StartApp.waitForDialogText().contains("Delete the bank account ********8888?"));
        // The search is limited to the dialog's own window, because the row's Delete button on the
        // activity carries the same text.
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Delete");
        StartApp.waitUntil(() -> StartApp.waitForDialogText().contains("Your bank account has been deleted."));
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Close");
        // The record is gone from the server's store.
        assertNull(account("Old Checking"));
        RecyclerView list = secure.findViewById(R.id.myBankAccountsView);
        // The shown list must shrink to the store's new size; this is waited for because it
        // happens after the dialogs close.
        StartApp.waitUntil(() -> list.getAdapter().getItemCount() == achAccounts().size());
    }

    /** The user pauses before the next tap (a button takes no second tap within a second). */
    private static void pause() {
        // idleFor moves the main looper's clock on by 1.1 seconds, just past the one-second guard,
        // and runs whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * The user leaves the input field (taps elsewhere): its focus listener hears the blur. The host's
     * window does not move the focus between fields itself, so the blur is delivered here.
     */
    private static void leaveField(View widget) {
        // The focus listener sits on the inner EditText, reached through BaseWidgetView and
        // DefaultInputWidget.
        EditText field = ((DefaultInputWidget) ((BaseWidgetView) widget).getWidgetView()).getEdInputField();
        // Calling the listener with hasFocus false acts as the field's blur.
        field.getOnFocusChangeListener().onFocusChange(field, false);
        // Runs the work the blur posted before the caller goes on.
        StartApp.idle();
    }

    /** The list's row of the account (scrolled to, as a user would), once the stand-in's list is shown. */
    private static View row(MCPSecureActivity secure, String accountNumber) {
        RecyclerView list = secure.findViewById(R.id.myBankAccountsView);
        // Waits until the adapter holds as many rows as the store has accounts, so a seeded
        // account is in the list before the search.
        StartApp.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == achAccounts().size());
        java.util.List<String> seen = new java.util.ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            int shown = position;
            // A RecyclerView binds only rows near the visible area, so each position is scrolled
            // to, and its holder waited for, before it can be read.
            list.scrollToPosition(shown);
            StartApp.waitUntil(() -> list.findViewHolderForAdapterPosition(shown) != null);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(shown);
            // Every row's texts are kept so a failed search can report what was shown.
            seen.addAll(StartApp.texts(holder.itemView));
            if (StartApp.texts(holder.itemView).contains(accountNumber)) {
                return holder.itemView;
            }
        }
        // Throws rather than returning null, so a missing row fails here with the texts that were
        // seen.
        throw new AssertionError("no row of " + accountNumber + " in " + seen);
    }

    /** The user's own bank-ift records in the stand-in's store. */
    private static JsonObject bankIft() {
        // USER_ID picks the logged-in user; the object returned is the store's own, so additions
        // made through it reach the app.
        return server.getStore().user(StartApp.USER_ID).getAsJsonObject("bankIft");
    }

    private static JsonArray achAccounts() {
        return bankIft().getAsJsonArray("achAccounts");
    }

    // Matches on accountNickName and returns the first match, or null when there is none, which
    // deleteBankAccount asserts.
    private static JsonObject account(String nickName) {
        for (JsonElement element : achAccounts()) {
            if (nickName.equals(text(element.getAsJsonObject(), "accountNickName"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        // A missing field and JSON null both give null, so callers that compare with the literal
        // on the left never throw.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
