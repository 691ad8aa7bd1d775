/*
 * Runs the wallet list task (m_ManagePurse) under Robolectric against the server from
 * StartApp.startServer, logged in as USER. Each test finds a wallet's row by its label and the ids
 * of its item and delete button, then taps the row before its delete button. The removal flows
 * branch on the dialog. "Transfer Funds" hands over to the m_WalletTransfer task to move the
 * balance to the card. "Remove" deletes an empty wallet. A wallet that cannot be cashed out only
 * gets a warning. Balances and purses are checked in the server's data through FundingJobsTest.
 */
package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Wallets and purses (m_ManagePurse) from the start, as pwell11 (a dollar card with a euro
 * wallet, a pound wallet and an empty Canadian one): a wallet that holds money is emptied with a wallet
 * transfer (m_WalletTransfer) before it goes; a wallet whose balance may not be cashed out is not
 * removed; an empty one is removed once confirmed; adding one says that no more wallets are left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class WalletListTest {

    // Login name for all tests here; the wallet and card lookups use the same USER, so both must
    // name one account in the server's data.
    private static final String USER = "pwell11";
    private static final String PASSWORD = "Purse#2026";

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void aWalletsBalanceIsTransferredToTheCardFromItsRemoval() throws Exception {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer wallets = StartApp.openTask(secure, "m_ManagePurse");
        WalletList list = StartApp.waitForScreen(wallets, WalletList.class);
        // The row is matched by its label together with the item and delete button ids, so the
        // button can be found on it below.
        StartApp.waitUntil(() -> FundingJobsTest.row(list.getView(), "Euro Wallet", R.id.walletItem, R.id.btnDeleteWallet) != null);
        assertTrue(StartApp.screenTexts(secure).toString(), StartApp.screenTexts(secure).contains("Pound Wallet"));
        BigDecimal euros = FundingJobsTest.balance(FundingJobsTest.wallet(USER, "978"));
        // The card's own balance is the receiving side of the euro wallet's transfer.
        BigDecimal dollars = FundingJobsTest.balance(FundingJobsTest.card(USER));

        View euro = FundingJobsTest.row(list.getView(), "Euro Wallet", R.id.walletItem, R.id.btnDeleteWallet);
        StartApp.tap(euro);
        StartApp.tap(euro.findViewById(R.id.btnDeleteWallet));
        // "Transfer Funds" in the removal dialog opens the wallet transfer task instead of
        // removing the wallet.
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Transfer Funds");

        // Waits until the transfer module exists and shows the single-card form, because it opens
        // from the dialog rather than from the menu.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_WalletTransfer") != null
                && StartApp.currentScreen(StartApp.module(secure, "m_WalletTransfer")) instanceof WalletTransferSingle);
        ModuleContainer transfer = StartApp.module(secure, "m_WalletTransfer");
        View form = StartApp.currentScreen(transfer).getView();
        // The euro wallet is the sender and the card's dollar wallet the receiver, the reverse of
        // the one-card tests.
        FundingJobsTest.pickWallet(form.findViewById(R.id.fromWallet), "EUR");
        FundingJobsTest.pickWallet(form.findViewById(R.id.toWallet), "USD");
        // the amount as the field's keypad hands it on: the stand-in's quote fills the other amount
        NumberInputWidget toAmount = FundingJobsTest.amount(form, R.id.toWalletAmount);
        FundingJobsTest.amount(form, R.id.fromWalletAmount).onDataSelected("20.00", false);
        // Worked numbers: 20.00 euros quote to 21.74 dollars, the 0.92 rate the other way round
        // (20.00 / 0.92 = 21.739, shown to the cent as 21.74).
        StartApp.waitUntil(() -> "21.74".equals(toAmount.getInputText()));
        StartApp.tap(form.findViewById(R.id.btnTransferFunds));

        WalletTransferSingleReview review = StartApp.waitForScreen(transfer, WalletTransferSingleReview.class);
        StartApp.tap(review.getView().findViewById(R.id.btnConfirm));
        WalletTransferSuccess success = StartApp.waitForScreen(transfer, WalletTransferSuccess.class);
        // The euro wallet lost 20.00 in the server's data.
        assertEquals(euros.subtract(new BigDecimal("20.00")), FundingJobsTest.balance(FundingJobsTest.wallet(USER, "978")));
        // The card gained the quoted 21.74.
        assertEquals(dollars.add(new BigDecimal("21.74")), FundingJobsTest.balance(FundingJobsTest.card(USER)));
        // Some text on the success screen is all digits, taken as the transaction id.
        assertTrue(StartApp.texts(success.getView()).toString(), StartApp.texts(success.getView()).stream().anyMatch(text -> text.matches("\\d+")));
    }

    @Test
    public void aWalletWhoseBalanceMayNotBeCashedOutIsNotRemoved() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer wallets = StartApp.openTask(secure, "m_ManagePurse");
        WalletList list = StartApp.waitForScreen(wallets, WalletList.class);
        StartApp.waitUntil(() -> FundingJobsTest.row(list.getView(), "Pound Wallet", R.id.walletItem, R.id.btnDeleteWallet) != null);

        View pound = FundingJobsTest.row(list.getView(), "Pound Wallet", R.id.walletItem, R.id.btnDeleteWallet);
        // The row is tapped first so that its delete button can be used.
        StartApp.tap(pound);
        StartApp.tap(pound.findViewById(R.id.btnDeleteWallet));
        String message = StartApp.waitForDialogText();
        // The dialog refuses with a warning instead of offering a transfer or a removal.
        assertTrue(message, message.contains("cannot be cashed out"));
        // The pound wallet still holds 15.00 in the server's data, so nothing was moved or
        // removed.
        assertEquals("15.00", FundingJobsTest.wallet(USER, "826").get("availableBalance").getAsString());
    }

    @Test
    public void aWalletWithoutMoneyIsRemovedOnceConfirmed() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer wallets = StartApp.openTask(secure, "m_ManagePurse");
        WalletList list = StartApp.waitForScreen(wallets, WalletList.class);
        // the last wallet: the list scrolled down to it
        StartApp.waitUntil(() -> FundingJobsTest.scrollToEnd(list.getView()) && FundingJobsTest.row(list.getView(), "Canadian Wallet", R.id.walletItem, R.id.btnDeleteWallet) != null);

        View canadian = FundingJobsTest.row(list.getView(), "Canadian Wallet", R.id.walletItem, R.id.btnDeleteWallet);
        StartApp.tap(canadian);
        StartApp.tap(canadian.findViewById(R.id.btnDeleteWallet));
        // "Remove" in the confirmation dialog is what sends the removal.
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Remove");
        // The wait repeats until the removal text shows, since another dialog may be up when it
        // starts.
        StartApp.waitUntil(() -> StartApp.waitForDialogText().contains("The wallet has been removed."));
        for (com.google.gson.JsonElement purse : FundingJobsTest.card(USER).getAsJsonArray("purseAccountList")) {
            // No purse with currency code 124 remains on the card in the server's data; the
            // purse's text is the failure message.
            assertTrue(purse.toString(), !"124".equals(purse.getAsJsonObject().get("currencyCode").getAsString()));
        }
    }

    @Test
    public void addingAWalletSaysThatNoneAreLeft() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer wallets = StartApp.openTask(secure, "m_ManagePurse");
        WalletList list = StartApp.waitForScreen(wallets, WalletList.class);
        // Waits until the list has loaded before the menu is used.
        StartApp.waitUntil(() -> FundingJobsTest.row(list.getView(), "Pound Wallet", R.id.walletItem, R.id.btnDeleteWallet) != null);
        // The add screen is opened from the activity's right menu button.
        StartApp.tap(secure.findViewById(R.id.btnRightMenu));

        AddWallet add = StartApp.waitForScreen(wallets, AddWallet.class);
        // The add screen shows the message that no wallets are left to add for this card.
        assertTrue(StartApp.texts(add.getView()).toString(), StartApp.texts(add.getView()).contains("There are no more wallets to add to this card."));
    }
}
