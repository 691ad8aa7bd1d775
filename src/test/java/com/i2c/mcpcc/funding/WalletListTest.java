package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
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
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.NumberInputWidget;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * Wallets and purses (m_ManagePurse) from the start, as pwell11 (a dollar card with a euro
 * wallet, a pound wallet and an empty Canadian one): a wallet that holds money is emptied with a wallet
 * transfer (m_WalletTransfer) before it goes; a wallet whose balance may not be cashed out is not
 * removed; an empty one is removed once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WalletListTest {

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
        StartApp.waitUntil(() -> row(list.getView(), "Euro Wallet") != null);
        assertTrue(StartApp.screenTexts(secure).toString(), StartApp.screenTexts(secure).contains("Pound Wallet"));
        BigDecimal euros = balance(wallet("978"));
        BigDecimal dollars = balance(card());

        View euro = row(list.getView(), "Euro Wallet");
        StartApp.tap(euro);
        StartApp.tap(euro.findViewById(R.id.btnDeleteWallet));
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Transfer Funds");

        StartApp.waitUntil(() -> StartApp.module(secure, "m_WalletTransfer") != null
                && StartApp.currentScreen(StartApp.module(secure, "m_WalletTransfer")) instanceof WalletTransferSingle);
        ModuleContainer transfer = StartApp.module(secure, "m_WalletTransfer");
        View form = StartApp.currentScreen(transfer).getView();
        pickWallet(form.findViewById(R.id.fromWallet), "EUR");
        pickWallet(form.findViewById(R.id.toWallet), "USD");
        // the amount as the field's keypad hands it on: the stand-in's quote fills the other amount
        NumberInputWidget toAmount = (NumberInputWidget) ((BaseWidgetView) form.findViewById(R.id.toWalletAmount)).getWidgetView();
        ((NumberInputWidget) ((BaseWidgetView) form.findViewById(R.id.fromWalletAmount)).getWidgetView()).onDataSelected("20.00", false);
        StartApp.waitUntil(() -> "21.74".equals(toAmount.getInputText()));
        StartApp.tap(form.findViewById(R.id.btnTransferFunds));

        WalletTransferSingleReview review = StartApp.waitForScreen(transfer, WalletTransferSingleReview.class);
        StartApp.tap(review.getView().findViewById(R.id.btnConfirm));
        WalletTransferSuccess success = StartApp.waitForScreen(transfer, WalletTransferSuccess.class);
        assertEquals(euros.subtract(new BigDecimal("20.00")), balance(wallet("978")));
        assertEquals(dollars.add(new BigDecimal("21.74")), balance(card()));
        assertTrue(StartApp.texts(success.getView()).toString(), StartApp.texts(success.getView()).stream().anyMatch(text -> text.matches("\\d+")));
    }

    @Test
    public void aWalletWhoseBalanceMayNotBeCashedOutIsNotRemoved() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer wallets = StartApp.openTask(secure, "m_ManagePurse");
        WalletList list = StartApp.waitForScreen(wallets, WalletList.class);
        StartApp.waitUntil(() -> row(list.getView(), "Pound Wallet") != null);

        View pound = row(list.getView(), "Pound Wallet");
        StartApp.tap(pound);
        StartApp.tap(pound.findViewById(R.id.btnDeleteWallet));
        String message = StartApp.waitForDialogText();
        assertTrue(message, message.contains("cannot be cashed out"));
        assertEquals("15.00", wallet("826").get("availableBalance").getAsString());
    }

    @Test
    public void aWalletWithoutMoneyIsRemovedOnceConfirmed() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer wallets = StartApp.openTask(secure, "m_ManagePurse");
        WalletList list = StartApp.waitForScreen(wallets, WalletList.class);
        // the last wallet: the list scrolled down to it
        StartApp.waitUntil(() -> scrollToEnd(list.getView()) && row(list.getView(), "Canadian Wallet") != null);

        View canadian = row(list.getView(), "Canadian Wallet");
        StartApp.tap(canadian);
        StartApp.tap(canadian.findViewById(R.id.btnDeleteWallet));
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Remove");
        StartApp.waitUntil(() -> StartApp.waitForDialogText().contains("The wallet has been removed."));
        for (com.google.gson.JsonElement purse : card().getAsJsonArray("purseAccountList")) {
            assertTrue(purse.toString(), !"124".equals(purse.getAsJsonObject().get("currencyCode").getAsString()));
        }
    }

    /** Opens the wallet field's list and taps the wallet of the currency, as a user would. */
    private static void pickWallet(View field, String currency) {
        StartApp.tap(field);
        Dialog dialog = StartApp.waitForDialog();
        View item = row(dialog.getWindow().getDecorView(), currency);
        StartApp.tap(item.findViewById(R.id.walletItem));
        StartApp.waitUntil(() -> !dialog.isShowing());
    }

    /** Scrolls the first list under root to its last row, as a finger would; whether there is one. */
    private static boolean scrollToEnd(View root) {
        if (root instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) root;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            StartApp.idle();
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (scrollToEnd(((ViewGroup) root).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The list row (a view holding the row's widgets) that shows the text. */
    private static View row(View root, String text) {
        if (!(root instanceof ViewGroup) || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = row(group.getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        boolean isRow = root.findViewById(R.id.walletItem) != null || root.findViewById(R.id.btnDeleteWallet) != null;
        return isRow && root.getParent() instanceof androidx.recyclerview.widget.RecyclerView && StartApp.texts(root).contains(text) ? root : null;
    }

    private static JsonObject card() {
        try {
            return StartApp.startServer().getStore().cards(StartApp.startServer().getStore().user(USER)).get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject wallet(String currency) {
        for (com.google.gson.JsonElement purse : card().getAsJsonArray("purseAccountList")) {
            if (currency.equals(purse.getAsJsonObject().get("currencyCode").getAsString())) {
                return purse.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + currency + " wallet");
    }

    private static BigDecimal balance(JsonObject wallet) {
        return new BigDecimal(wallet.get("availableBalance").getAsString()).setScale(2);
    }
}
