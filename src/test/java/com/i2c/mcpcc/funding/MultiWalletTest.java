/*
 * Runs a multi-wallet transfer end to end under Robolectric against the server from
 * StartApp.startServer, logged in as USER. Each test reads wallet balances from the server's data
 * through FundingJobsTest before and after using the screens. The assertions therefore check what
 * the server booked, not only what the screens show. transferFiftyDollars takes one transfer
 * through form, review and success screens, and is called twice to show that a second transfer
 * gets its own id. The other test picks one wallet for both sides and checks that nothing is sent.
 */
package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mcpcc.walletToWalletTransfer.fragments.WalletTransferMulti;
import com.i2c.mcpcc.walletToWalletTransfer.fragments.WalletTransferMultiReview;
import com.i2c.mcpcc.walletToWalletTransfer.fragments.WalletTransferMultiSuccess;
import com.i2c.mobile.base.widget.NumberInputWidget;

import java.math.BigDecimal;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Money between wallets from the start, as mvoss12 (two primary cards, the first with a euro and a
 * pound wallet): with more than one primary card the menu's wallet transfer opens the transfer
 * between several wallets (m_WalletTransferMult, WalletTransferMulti).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class MultiWalletTest {

    // Login name for every test here; the balance lookups below are keyed by the same USER, so the
    // two must name the same account in the server's data.
    private static final String USER = "mvoss12";
    private static final String PASSWORD = "Purse#2027";

    // Starts the server once for the class before any test logs in; each test then logs in again
    // on its own.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void dollarsAreMovedIntoTheEuroWallet() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        // Balances are read before the transfer so the assertions check the change, not absolute
        // amounts.
        BigDecimal dollars = FundingJobsTest.balance(FundingJobsTest.wallet(USER, "840"));
        BigDecimal euros = FundingJobsTest.balance(FundingJobsTest.wallet(USER, "978"));
        // transferFiftyDollars waits for WalletTransferMulti, so this fails if the menu's task
        // opens another transfer screen.
        View success = transferFiftyDollars(StartApp.openTask(secure, "m_WalletTransfer"));
        assertEquals(dollars.subtract(new BigDecimal("50.00")), FundingJobsTest.balance(FundingJobsTest.wallet(USER, "840")));
        // Worked numbers: 50.00 leaves the dollar wallet and 46.00 reaches the euro wallet, a
        // quote of 0.92 per dollar (50.00 × 0.92 = 46.00). The helper waits for the same 46.00 on
        // the form.
        assertEquals(euros.add(new BigDecimal("46.00")), FundingJobsTest.balance(FundingJobsTest.wallet(USER, "978")));
        List<String> id = StartApp.texts(success.findViewById(R.id.transId));
        // The first text of the id view must be all digits; the list's text is the failure
        // message.
        assertTrue(id.toString(), id.get(0).matches("\\d+"));

        // the next transfer, made from the success screen, shows its own id
        StartApp.tap(success.findViewById(R.id.btnMakeAnotherTrans));
        // After "make another", the second transfer runs in the module found by its own name,
        // m_WalletTransferMult, not in the container returned by openTask.
        View next = transferFiftyDollars(StartApp.module(secure, "m_WalletTransferMult"));
        // The two id views' text lists must differ, so the success screen cannot be showing the
        // earlier transfer's id.
        assertNotEquals(id, StartApp.texts(next.findViewById(R.id.transId)));
    }

    /** Moves 50.00 dollars into the euro wallet on the module's form; the success screen. */
    private static View transferFiftyDollars(ModuleContainer module) {
        // Both wallets are picked before the amount is entered. Entering the amount is what sets
        // off the check of the pair, as the same-wallet test shows.
        View form = StartApp.waitForScreen(module, WalletTransferMulti.class).getView();
        FundingJobsTest.pickWallet(form.findViewById(R.id.fromPurse), "USD");
        FundingJobsTest.pickWallet(form.findViewById(R.id.toPurse), "EUR");
        // The euro field is fetched first so the wait below can poll its text.
        NumberInputWidget toAmount = FundingJobsTest.amount(form, R.id.toWalletAmount);
        // The amount goes straight into the widget's onDataSelected, the way its keypad hands a
        // value on, instead of typing into the view.
        FundingJobsTest.amount(form, R.id.fromWalletAmount).onDataSelected("50.00", false);
        // Transfer is tapped only after the quoted 46.00 has filled the euro field, so the tap
        // cannot run ahead of the quote's answer.
        StartApp.waitUntil(() -> "46.00".equals(toAmount.getInputText()));
        StartApp.tap(form.findViewById(R.id.btnTransferFunds));

        // The review must appear before confirming; the confirm button is read from the review
        // fragment's own view.
        WalletTransferMultiReview review = StartApp.waitForScreen(module, WalletTransferMultiReview.class);
        StartApp.tap(review.getView().findViewById(R.id.btnConfirm));
        View success = StartApp.waitForScreen(module, WalletTransferMultiSuccess.class).getView();
        // the id the stand-in answered for this transfer (the review keeps it), not an earlier one
        assertEquals(module.getData("transId"), StartApp.texts(success.findViewById(R.id.transId)).get(0));
        return success;
    }

    @Test
    public void aWalletIsNotTransferredToItself() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_WalletTransfer");
        View form = StartApp.waitForScreen(module, WalletTransferMulti.class).getView();
        // The pound balance is read before any input so the final assertion can show it is
        // unchanged.
        BigDecimal pounds = FundingJobsTest.balance(FundingJobsTest.wallet(USER, "826"));

        FundingJobsTest.pickWallet(form.findViewById(R.id.fromPurse), "GBP");
        FundingJobsTest.pickWallet(form.findViewById(R.id.toPurse), "GBP");
        FundingJobsTest.amount(form, R.id.fromWalletAmount).onDataSelected("5.00", false);
        // The warning dialog is expected as soon as the amount is entered, before Transfer is
        // tapped.
        String message = StartApp.waitForDialogText();
        assertTrue(message, message.contains("two different wallets"));
        // Transfer is tapped anyway, to prove the form does not go on after the warning.
        StartApp.tap(form.findViewById(R.id.btnTransferFunds));
        // The wait for the loader to clear lets any request set off by the tap finish before the
        // screen and balance are checked.
        StartApp.waitUntil(StartApp::noLoader);
        assertTrue(StartApp.currentScreen(module) instanceof WalletTransferMulti);
        // Still on the form and the pound wallet untouched: no transfer reached the server.
        assertEquals(pounds, FundingJobsTest.balance(FundingJobsTest.wallet(USER, "826")));
    }
}
