package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.NumberInputWidget;

import java.math.BigDecimal;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * Money between wallets from the start, as mvoss12 (two primary cards, the first with a euro and a
 * pound wallet): with more than one primary card the menu's wallet transfer opens the transfer
 * between several wallets (m_WalletTransferMult, WalletTransferMulti).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MultiWalletTest {

    private static final String USER = "mvoss12";
    private static final String PASSWORD = "Purse#2027";

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void dollarsAreMovedIntoTheEuroWallet() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        BigDecimal dollars = balance(wallet("840"));
        BigDecimal euros = balance(wallet("978"));
        View success = transferFiftyDollars(StartApp.openTask(secure, "m_WalletTransfer"));
        assertEquals(dollars.subtract(new BigDecimal("50.00")), balance(wallet("840")));
        assertEquals(euros.add(new BigDecimal("46.00")), balance(wallet("978")));
        List<String> id = StartApp.texts(success.findViewById(R.id.transId));
        assertTrue(id.toString(), id.get(0).matches("\\d+"));

        // the next transfer, made from the success screen, shows its own id
        StartApp.tap(success.findViewById(R.id.btnMakeAnotherTrans));
        View next = transferFiftyDollars(StartApp.module(secure, "m_WalletTransferMult"));
        assertNotEquals(id, StartApp.texts(next.findViewById(R.id.transId)));
    }

    /** Moves 50.00 dollars into the euro wallet on the module's form; the success screen. */
    private static View transferFiftyDollars(ModuleContainer module) {
        View form = StartApp.waitForScreen(module, WalletTransferMulti.class).getView();
        pickWallet(form.findViewById(R.id.fromPurse), "USD");
        pickWallet(form.findViewById(R.id.toPurse), "EUR");
        NumberInputWidget toAmount = amount(form, R.id.toWalletAmount);
        amount(form, R.id.fromWalletAmount).onDataSelected("50.00", false);
        StartApp.waitUntil(() -> "46.00".equals(toAmount.getInputText()));
        StartApp.tap(form.findViewById(R.id.btnTransferFunds));

        WalletTransferMultiReview review = StartApp.waitForScreen(module, WalletTransferMultiReview.class);
        StartApp.tap(review.getView().findViewById(R.id.btnConfirm));
        return StartApp.waitForScreen(module, WalletTransferMultiSuccess.class).getView();
    }

    @Test
    public void aWalletIsNotTransferredToItself() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_WalletTransfer");
        View form = StartApp.waitForScreen(module, WalletTransferMulti.class).getView();
        BigDecimal pounds = balance(wallet("826"));

        pickWallet(form.findViewById(R.id.fromPurse), "GBP");
        pickWallet(form.findViewById(R.id.toPurse), "GBP");
        amount(form, R.id.fromWalletAmount).onDataSelected("5.00", false);
        String message = StartApp.waitForDialogText();
        assertTrue(message, message.contains("two different wallets"));
        StartApp.tap(form.findViewById(R.id.btnTransferFunds));
        assertTrue(StartApp.currentScreen(module) instanceof WalletTransferMulti);
        assertEquals(pounds, balance(wallet("826")));
    }

    private static NumberInputWidget amount(View form, int id) {
        return (NumberInputWidget) ((BaseWidgetView) form.findViewById(id)).getWidgetView();
    }

    /** Opens the wallet field's list and taps the wallet of the currency, as a user would. */
    private static void pickWallet(View field, String currency) {
        StartApp.tap(field);
        Dialog dialog = StartApp.waitForDialog();
        View item = row(dialog.getWindow().getDecorView(), currency);
        StartApp.tap(item.findViewById(R.id.walletItem));
        StartApp.waitUntil(() -> !dialog.isShowing());
    }

    /** The list row that shows the text. */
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
        return root.findViewById(R.id.walletItem) != null && root.getParent() instanceof androidx.recyclerview.widget.RecyclerView
                && StartApp.texts(root).contains(text) ? root : null;
    }

    /** The card (the wallet of its own currency) or its purse of the currency, at the stand-in. */
    private static JsonObject wallet(String currency) {
        try {
            JsonObject card = StartApp.startServer().getStore().cards(StartApp.startServer().getStore().user(USER)).get(0).getAsJsonObject();
            if (currency.equals(card.get("currencyCode").getAsString())) {
                return card;
            }
            for (JsonElement purse : card.getAsJsonArray("purseAccountList")) {
                if (currency.equals(purse.getAsJsonObject().get("currencyCode").getAsString())) {
                    return purse.getAsJsonObject();
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no " + currency + " wallet");
    }

    private static BigDecimal balance(JsonObject wallet) {
        return new BigDecimal(wallet.get("availableBalance").getAsString()).setScale(2);
    }
}
