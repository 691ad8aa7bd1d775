/*
 * Covers the transfer between one card's own wallets and the wallet list, driven under Robolectric
 * against the server from StartApp.startServer and logged in as USER. quoteTenDollars fills the
 * transfer form up to the server's quote and returns the form. transferTenDollars builds on it to
 * go through review and success. The refusal tests reuse the same quote to show that Transfer does
 * not go on after an invalid change. The wallet list tests add a wallet from the right menu and
 * disable one through its confirmation dialog. Results are checked in the server's data through
 * FundingJobsTest.
 */
package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managewallets.fragments.AddWallet;
import com.i2c.mcpcc.managewallets.fragments.WalletList;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mcpcc.walletToWalletTransfer.fragments.WalletTransferSingle;
import com.i2c.mcpcc.walletToWalletTransfer.fragments.WalletTransferSingleReview;
import com.i2c.mcpcc.walletToWalletTransfer.fragments.WalletTransferSuccess;
import com.i2c.mobile.base.widget.NumberInputWidget;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Wallets of one primary card from the start, as rlake14 (a dollar card with a euro wallet, a franc
 * wallet that may be disabled and a pound wallet it may add): with one primary card the menu's
 * wallet transfer (m_WalletTransfer) opens the transfer between the card's own wallets
 * (WalletTransferSingle); the wallet list (m_ManagePurse) adds a wallet and disables one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class OneCardWalletsTest {

    // Login name for all tests here; the wallet lookups use the same USER, so both must name one
    // account in the server's data.
    private static final String USER = "rlake14";
    private static final String PASSWORD = "Purse#2028";

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void dollarsAreMovedIntoTheCardsEuroWallet() {
        // Each test logs in afresh and opens its own task; nothing is carried between tests in
        // fields.
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        // Balances captured first so the assertions check the change made by this transfer only.
        BigDecimal dollars = FundingJobsTest.balance(FundingJobsTest.wallet(USER, "840"));
        BigDecimal euros = FundingJobsTest.balance(FundingJobsTest.wallet(USER, "978"));
        View success = transferTenDollars(StartApp.openTask(secure, "m_WalletTransfer"));
        assertEquals(dollars.subtract(new BigDecimal("10.00")), FundingJobsTest.balance(FundingJobsTest.wallet(USER, "840")));
        // Worked numbers: 10.00 dollars out and 9.20 euros in, the same 0.92 quote per dollar
        // (10.00 × 0.92 = 9.20) that quoteTenDollars waits for on the form.
        assertEquals(euros.add(new BigDecimal("9.20")), FundingJobsTest.balance(FundingJobsTest.wallet(USER, "978")));
        List<String> id = StartApp.texts(success.findViewById(R.id.transId));
        // The shown id must be all digits; the text list is the failure message.
        assertTrue(id.toString(), id.get(0).matches("\\d+"));

        // the next transfer, made from the success screen, shows its own id
        StartApp.tap(success.findViewById(R.id.btnMakeAnotherTrans));
        // The second transfer runs in the container still named m_WalletTransfer, looked up again
        // on the activity after "make another".
        View next = transferTenDollars(StartApp.module(secure, "m_WalletTransfer"));
        // A different id text list shows the success screen belongs to the new transfer.
        assertNotEquals(id, StartApp.texts(next.findViewById(R.id.transId)));
    }

    /** Quotes 10.00 dollars into the euro wallet on the module's form; the form. */
    private static View quoteTenDollars(ModuleContainer module) {
        // Waiting for WalletTransferSingle fails the test if the menu opened the multi-card
        // transfer instead.
        View form = StartApp.waitForScreen(module, WalletTransferSingle.class).getView();
        FundingJobsTest.pickWallet(form.findViewById(R.id.fromWallet), "USD");
        FundingJobsTest.pickWallet(form.findViewById(R.id.toWallet), "EUR");
        NumberInputWidget toAmount = FundingJobsTest.amount(form, R.id.toWalletAmount);
        // The amount is handed to the widget as its keypad would; picking the wallets first means
        // this entry is quoted for the dollar-to-euro pair.
        FundingJobsTest.amount(form, R.id.fromWalletAmount).onDataSelected("10.00", false);
        // Returns only once the quoted 9.20 is in the euro field, so callers can rely on a
        // completed quote.
        StartApp.waitUntil(() -> "9.20".equals(toAmount.getInputText()));
        return form;
    }

    /** Moves 10.00 dollars into the euro wallet on the module's form; the success screen. */
    private static View transferTenDollars(ModuleContainer module) {
        // Transfer is tapped on the form returned after the quote, so it always follows a filled
        // quote.
        StartApp.tap(quoteTenDollars(module).findViewById(R.id.btnTransferFunds));

        // Review first, then its confirm button; the success screen only follows the confirm.
        WalletTransferSingleReview review = StartApp.waitForScreen(module, WalletTransferSingleReview.class);
        StartApp.tap(review.getView().findViewById(R.id.btnConfirm));
        View success = StartApp.waitForScreen(module, WalletTransferSuccess.class).getView();
        // the id the stand-in answered for this transfer (the review keeps it), not an earlier one
        assertEquals(module.getData("transId"), StartApp.texts(success.findViewById(R.id.transId)).get(0));
        return success;
    }

    /** An amount of 0: the form asks for no quote, so Transfer does not go on and nothing moves. */
    @Test
    public void aZeroAmountIsNotTransferred() {
        // Logs in and opens the transfer task afresh, so the zero amount is the form's first
        // entry.
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_WalletTransfer");
        View form = StartApp.waitForScreen(module, WalletTransferSingle.class).getView();
        // Dollar balance taken before input to prove below that it is unchanged.
        BigDecimal dollars = FundingJobsTest.balance(FundingJobsTest.wallet(USER, "840"));

        FundingJobsTest.pickWallet(form.findViewById(R.id.fromWallet), "USD");
        FundingJobsTest.pickWallet(form.findViewById(R.id.toWallet), "EUR");
        // A zero amount is entered through the same keypad path as a real amount.
        FundingJobsTest.amount(form, R.id.fromWalletAmount).onDataSelected("0.00", false);
        // Transfer is tapped with no quote behind it.
        StartApp.tap(form.findViewById(R.id.btnTransferFunds));
        // The wait for the loader to clear lets any call set off by the tap finish before the
        // screen is checked.
        StartApp.waitUntil(StartApp::noLoader);
        // Still on the form: the review was never reached.
        assertTrue(StartApp.currentScreen(module) instanceof WalletTransferSingle);
        // The dollar wallet is unchanged in the server's data.
        assertEquals(dollars, FundingJobsTest.balance(FundingJobsTest.wallet(USER, "840")));
    }

    /** After a quote, a wallet change whose quote is refused: Transfer does not go on with the old quote. */
    @Test
    public void aRefusedQuoteDoesNotTransferTheOldOne() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_WalletTransfer");
        // The form already holds a valid dollar-to-euro quote of 9.20 before the change.
        View form = quoteTenDollars(module);

        // the field takes a new tap two seconds after the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Picking the dollar wallet on the receiving side makes both sides the same wallet, which
        // the form refuses.
        FundingJobsTest.pickWallet(form.findViewById(R.id.toWallet), "USD");
        // The warning appears on the wallet change itself, without a new amount.
        String message = StartApp.waitForDialogText();
        assertTrue(message, message.contains("two different wallets"));
        // Transfer is tapped with the earlier 9.20 quote still filled in, to prove it is not
        // reused.
        StartApp.tap(form.findViewById(R.id.btnTransferFunds));
        StartApp.waitUntil(StartApp::noLoader);
        // The form stays on screen, so the old quote was not sent for review.
        assertTrue(StartApp.currentScreen(module) instanceof WalletTransferSingle);
    }

    @Test
    public void aWalletInANewCurrencyIsAddedAndListed() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        // The wallet list task is opened by its own name; the add screen is reached from the right
        // menu button.
        ModuleContainer wallets = StartApp.openTask(secure, "m_ManagePurse");
        WalletList list = StartApp.waitForScreen(wallets, WalletList.class);
        // Waits for a row that should already be listed, so the list has loaded before the menu is
        // tapped.
        StartApp.waitUntil(() -> FundingJobsTest.row(list.getView(), "Euro Wallet") != null);
        // The right menu button belongs to the activity, not the fragment, so it is found on
        // secure.
        StartApp.tap(secure.findViewById(R.id.btnRightMenu));

        AddWallet add = StartApp.waitForScreen(wallets, AddWallet.class);
        // The new currency must be offered on the add screen before it can be picked.
        StartApp.waitUntil(() -> FundingJobsTest.row(add.getView(), "Pound Wallet") != null);
        // the fees' call has answered, as a user waits for its loader before picking (another call's
        // answer may hide the shared loader first, so the screen's fee is read)
        StartApp.waitUntil(() -> ReflectionHelpers.getField(add, "feeAmount") != null);
        // The wallet is chosen with the row's selector button, not by tapping the row.
        StartApp.tap(FundingJobsTest.row(add.getView(), "Pound Wallet").findViewById(R.id.btnSelectorBtn));
        // Add is tapped after the pick and after the fee field is set.
        StartApp.tap(add.getView().findViewById(R.id.btnAdd));

        // The dialog's text confirms the add before the list is checked.
        String message = StartApp.waitForDialogText();
        assertTrue(message, message.contains("The wallet has been added."));
        // the new wallet is the last of the list: scrolled down to it
        StartApp.waitUntil(() -> StartApp.currentScreen(wallets) == list && FundingJobsTest.scrollToEnd(list.getView()) && FundingJobsTest.row(list.getView(), "Pound Wallet") != null);
        // The newly added wallet exists in the server's data with a zero balance.
        assertEquals(new BigDecimal("0.00"), FundingJobsTest.balance(FundingJobsTest.wallet(USER, "826")));
    }

    @Test
    public void aWalletIsDisabledOnceConfirmed() {
        // Logs in as the same USER and opens the wallet list.
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer wallets = StartApp.openTask(secure, "m_ManagePurse");
        WalletList list = StartApp.waitForScreen(wallets, WalletList.class);
        // Waits until the row is on screen before it is used.
        StartApp.waitUntil(() -> FundingJobsTest.row(list.getView(), "Franc Wallet") != null);

        View franc = FundingJobsTest.row(list.getView(), "Franc Wallet");
        // The row is tapped first so that its enable/disable button can be used.
        StartApp.tap(franc);
        StartApp.tap(franc.findViewById(R.id.btnEnableDisableWallet));
        // The button only asks; "Disable" in the confirmation dialog is what sends the change.
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Disable");
        // The wait repeats until the success text shows, since an earlier dialog may still be up
        // when it starts.
        StartApp.waitUntil(() -> StartApp.waitForDialogText().contains("The wallet has been disabled."));
        // Status code "I" is what the server's data holds for the 756 wallet after the disable.
        assertEquals("I", FundingJobsTest.wallet(USER, "756").get("statusCode").getAsString());
    }
}
