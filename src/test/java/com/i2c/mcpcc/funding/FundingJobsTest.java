package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.cardtobankfacelift.fragments.CardToBankTransfer;
import com.i2c.mcpcc.cardtobankfacelift.fragments.CardToBankTransferSuccess;
import com.i2c.mcpcc.cardtobankfacelift.fragments.ReviewCardToBankTransfer;
import com.i2c.mcpcc.checkdeposit.fragments.CheckDeposit;
import com.i2c.mcpcc.loadfundsinglecurrency.fragments.LoadFndsAmtInput;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.sharefunds.fragments.C2cTransfer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.NumberInputWidget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.loadfundsinglecurrency.fragments.LoadFndsCCardInput;
import com.i2c.mcpcc.loadfundsinglecurrency.fragments.LoadFndsCCardReview;
import com.i2c.mcpcc.loadfundsinglecurrency.fragments.LoadFndsCCardSuccess;
import com.i2c.mcpcc.sharefunds.fragments.C2cTransferReview;
import com.i2c.mcpcc.sharefunds.fragments.C2cTransferSuccess;

import java.math.BigDecimal;
import java.util.Locale;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Funding jobs from the start: login, the menu task, its screen against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class FundingJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** The check deposit reads its accepted formats from the stand-in and goes on only with an amount and both sides. */
    @Test
    public void checkDepositNeedsTheAmountAndBothSidesOfTheCheck() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_RemoteCheckDeposit");
        CheckDeposit screen = StartApp.waitForScreen(module, CheckDeposit.class);
        Object formats = CacheManager.getInstance().getWidgetData().get("$file_formats$");
        assertNotNull("the stand-in's check deposit info", formats);
        assertTrue(formats.toString(), !formats.toString().isEmpty());

        StartApp.tap(screen.getView().findViewById(R.id.btnContinue));
        assertEquals(CheckDeposit.class, StartApp.currentScreen(module).getClass());

        StartApp.type(screen.getView().findViewById(R.id.txtAmount), "125.00");
        StartApp.tap(screen.getView().findViewById(R.id.btnContinue));
        assertEquals("no pictures of the check yet", CheckDeposit.class, StartApp.currentScreen(module).getClass());
    }

    /** Card to card transfer starts from the user's card the stand-in sent and does not go on without an amount. */
    @Test
    public void cardToCardTransferStartsFromTheUsersCardAndWaitsForTheAmount() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_ShareTransfer");
        C2cTransfer screen = StartApp.waitForScreen(module, C2cTransfer.class);
        String texts = StartApp.screenTexts(secure).toString();
        // the balance the stand-in holds now (other tests in the run may have moved money)
        assertTrue(texts, texts.contains("$" + String.format(Locale.US, "%,.2f", StartApp.startServer().getStore().cards(StartApp.startServer().getStore().user(StartApp.USER_ID)).get(0).getAsJsonObject().get("availableBalance").getAsDouble())));

        StartApp.tap(screen.getView().findViewById(R.id.btnContinue));
        assertEquals(C2cTransfer.class, StartApp.currentScreen(module).getClass());
    }

    /** Load funds to the card: its amount widget takes the amount; continue does not go on before the agreement is accepted. */
    @Test
    public void loadFundsTakesTheAmountAndWaitsForTheAgreement() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_LoadBlncCard");
        LoadFndsAmtInput screen = StartApp.waitForScreen(module, LoadFndsAmtInput.class);
        waitForLimits(module, screen);
        StartApp.type(screen.getView().findViewById(R.id.amountInputWgt), "50.00");
        assertEquals("50.00", ((NumberInputWidget) ((BaseWidgetView) screen.getView().findViewById(R.id.amountInputWgt)).getWidgetView()).getInputText());
        StartApp.tap(screen.getView().findViewById(R.id.btnContinue));
        assertEquals(LoadFndsAmtInput.class, StartApp.currentScreen(module).getClass());
    }

    /** Load funds: the amount field, not set to show the currency symbol, shows the card's amount without it. */
    @Test
    public void loadFundsAmountIsShownWithoutTheSymbolItIsNotSetToShow() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_LoadBlncCard");
        LoadFndsAmtInput screen = StartApp.waitForScreen(module, LoadFndsAmtInput.class);
        waitForLimits(module, screen);
        android.widget.TextView shown = screen.getView().findViewById(R.id.amountInputWgt).findViewById(com.i2c.mobile.R.id.tvInputField);
        assertTrue(shown.getText().toString(), shown.getText().toString().matches("[0-9.,]+"));
    }

    /** Load funds from a new card: amount and agreement, the card form, the review, the stand-in credits the card. */
    @Test
    public void loadFundsFromANewCardCreditsTheCard() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_LoadBlncCard");
        LoadFndsAmtInput amountScreen = StartApp.waitForScreen(module, LoadFndsAmtInput.class);
        BigDecimal before = balance(0);
        waitForLimits(module, amountScreen);
        StartApp.type(amountScreen.getView().findViewById(R.id.amountInputWgt), "50.00");
        switchOn(amountScreen.getView().findViewById(R.id.agreementToggle));
        StartApp.tap(amountScreen.getView().findViewById(R.id.btnContinue));

        View form = StartApp.waitForScreen(module, LoadFndsCCardInput.class).getView();
        StartApp.type(form.findViewWithTag("4"), "4111111111111111");
        StartApp.type(form.findViewWithTag("6"), "08/29");
        StartApp.type(form.findViewWithTag("7"), "123");
        StartApp.tap(form.findViewWithTag("12"));

        LoadFndsCCardReview review = StartApp.waitForScreen(module, LoadFndsCCardReview.class);
        assertTrue(StartApp.screenTexts(secure).contains("** 1111"));
        StartApp.tap(review.getView().findViewById(R.id.btnConfirm));

        LoadFndsCCardSuccess success = StartApp.waitForScreen(module, LoadFndsCCardSuccess.class);
        assertEquals(before.add(new BigDecimal("50.00")), balance(0));
        String transferId = ((com.i2c.mobile.base.widget.LabelWidget) ((BaseWidgetView) success.getView().findViewById(R.id.transferVal)).getWidgetView()).getText().toString();
        assertTrue("transfer id shown: " + transferId, transferId.matches("\\d+"));
    }

    /** Card to card: the other card from the picker, the amount, the review, the stand-in moves the money and the success shows the transfer id. */
    @Test
    public void cardToCardTransferMovesTheAmountToTheOtherCard() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_ShareTransfer");
        C2cTransfer screen = StartApp.waitForScreen(module, C2cTransfer.class);
        BigDecimal before = balance(0);
        StartApp.tap(screen.getView().findViewById(R.id.toCardPicker));
        StartApp.waitUntil(() -> StartApp.module(secure, "m_CardPicker") != null);
        StartApp.tapText(StartApp.module(secure, "m_CardPicker").getView(), "4111 **** **** 7730");
        StartApp.type(screen.getView().findViewById(R.id.edAmount), "25.00");
        StartApp.tap(screen.getView().findViewById(R.id.btnContinue));

        C2cTransferReview review = StartApp.waitForScreen(module, C2cTransferReview.class);
        assertTrue(StartApp.screenTexts(secure).toString(), StartApp.screenTexts(secure).contains("JANE DOE************7730 978"));
        StartApp.tap(review.getView().findViewById(R.id.btnContinue));

        C2cTransferSuccess success = StartApp.waitForScreen(module, C2cTransferSuccess.class);
        assertEquals(before.subtract(new BigDecimal("25.00")), balance(0));
        com.google.gson.JsonArray transfers = StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonArray("transfers");
        String transferId = transfers.get(transfers.size() - 1).getAsJsonObject().get("transferId").getAsString();
        assertTrue(StartApp.screenTexts(secure).contains(transferId));
    }

    /** Card to bank: the bank account and the frequency from their lists, the amount, the review, the stand-in takes the amount off the card. */
    @Test
    public void cardToBankTransferTakesTheAmountOffTheCard() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_WithdrawFunds");
        CardToBankTransfer screen = StartApp.waitForScreen(module, CardToBankTransfer.class);
        BigDecimal before = balance(0);
        // the bank accounts and frequencies come from the stand-in after the screen shows
        StartApp.waitUntil(() -> hasEntry("ToBankAccounts", "Checking ****6789") && hasEntry("transferFrequencies", "One time"));
        StartApp.pick(screen.getView().findViewWithTag("2"), "Checking ****6789");
        StartApp.pick(screen.getView().findViewWithTag("4"), "One time");
        StartApp.type(screen.getView().findViewWithTag("3"), "40.00");
        StartApp.tap(screen.getView().findViewById(R.id.c2bContBtn));

        ReviewCardToBankTransfer review = StartApp.waitForScreen(module, ReviewCardToBankTransfer.class);
        assertTrue(StartApp.screenTexts(secure).toString(), StartApp.screenTexts(secure).contains("Checking ****6789"));
        StartApp.tap(review.getView().findViewById(R.id.reviewContinueBtn));

        CardToBankTransferSuccess success = StartApp.waitForScreen(module, CardToBankTransferSuccess.class);
        assertEquals(before.subtract(new BigDecimal("40.00")), balance(0));
        String transferId = ((com.i2c.mobile.base.widget.LabelWidget) ((BaseWidgetView) success.getView().findViewById(R.id.transferIDWdgt)).getWidgetView()).getText().toString();
        assertTrue("transfer id shown: " + transferId, transferId.matches("\\d+"));
    }

    /** Card to bank without the amount, a required field: Continue stays off, nothing is sent and the card keeps its balance. */
    @Test
    public void cardToBankTransferWithoutTheAmountSendsNothing() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_WithdrawFunds");
        CardToBankTransfer screen = StartApp.waitForScreen(module, CardToBankTransfer.class);
        BigDecimal before = balance(0);
        StartApp.waitUntil(() -> hasEntry("ToBankAccounts", "Checking ****6789") && hasEntry("transferFrequencies", "One time"));
        StartApp.pick(screen.getView().findViewWithTag("2"), "Checking ****6789");
        StartApp.pick(screen.getView().findViewWithTag("4"), "One time");
        StartApp.tap(screen.getView().findViewById(R.id.c2bContBtn));

        assertEquals(CardToBankTransfer.class, StartApp.currentScreen(module).getClass());
        assertTrue("Continue is off", !screen.getView().findViewById(R.id.c2bContBtn).findViewById(com.i2c.mobile.R.id.btn_widget).isEnabled());
        assertEquals(before, balance(0));
    }

    /**
     * The amount screen sets the card's amount to 0 and then takes the stand-in's options and the
     * card's limits (which it puts on the amount field): a user types once they show.
     */
    static void waitForLimits(ModuleContainer module, LoadFndsAmtInput screen) {
        NumberInputWidget amount = (NumberInputWidget) ((BaseWidgetView) screen.getView().findViewById(R.id.amountInputWgt)).getWidgetView();
        StartApp.waitUntil(() -> module.getSharedObjData(LoadFndsAmtInput.LOAD_FUNDS_MODULE_CONFIGS) != null
                && amount.isPropertyConfigured(com.i2c.mobile.base.databases.PropertyId.MAX_VALUE.getPropertyId()));
    }

    /** Whether the app holds the list (a selector's data source) with the entry. */
    static boolean hasEntry(String list, String entry) {
        java.util.List<com.i2c.mobile.base.model.KeyValuePair> data = com.i2c.mobile.base.manager.AppManager.getCacheManager().getSelectorDataSet(list);
        return data != null && data.stream().anyMatch(pair -> entry.equals(pair.getValue()));
    }

    /** The balance of the user's card (index in the stand-in's list) as the stand-in holds it now. */
    public static BigDecimal balance(int card) {
        try {
            return balance(StartApp.startServer().getStore().cards(StartApp.startServer().getStore().user(StartApp.USER_ID)).get(card).getAsJsonObject());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The user's first card, as the stand-in holds it now. */
    static JsonObject card(String user) {
        try {
            return StartApp.startServer().getStore().cards(StartApp.startServer().getStore().user(user)).get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The user's first card (the wallet of its own currency) or its purse of the currency, at the stand-in. */
    static JsonObject wallet(String user, String currency) {
        JsonObject card = card(user);
        if (currency.equals(card.get("currencyCode").getAsString())) {
            return card;
        }
        for (JsonElement purse : card.getAsJsonArray("purseAccountList")) {
            if (currency.equals(purse.getAsJsonObject().get("currencyCode").getAsString())) {
                return purse.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + currency + " wallet");
    }

    static BigDecimal balance(JsonObject wallet) {
        return new BigDecimal(wallet.get("availableBalance").getAsString()).setScale(2);
    }

    static NumberInputWidget amount(View form, int id) {
        return (NumberInputWidget) ((BaseWidgetView) form.findViewById(id)).getWidgetView();
    }

    /** Opens the wallet field's list and taps the wallet of the currency, as a user would. */
    static void pickWallet(View field, String currency) {
        StartApp.tap(field);
        android.app.Dialog dialog = StartApp.waitForDialog();
        View item = row(dialog.getWindow().getDecorView(), currency, R.id.walletItem);
        StartApp.tap(item.findViewById(R.id.walletItem));
        StartApp.waitUntil(() -> !dialog.isShowing());
    }

    /** Scrolls the first list under root to its last row, as a finger would; whether there is one. */
    static boolean scrollToEnd(View root) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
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

    /** The list row (a row of a list under root) that shows the text and, where ids are given, holds a view of one of them. */
    static View row(View root, String text, int... ids) {
        if (!(root instanceof ViewGroup) || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = row(group.getChildAt(i), text, ids);
            if (found != null) {
                return found;
            }
        }
        boolean holds = ids.length == 0 || java.util.Arrays.stream(ids).anyMatch(id -> root.findViewById(id) != null);
        return holds && root.getParent() instanceof RecyclerView && StartApp.texts(root).contains(text) ? root : null;
    }

    /** Turns a switch widget on as a finger would (its switch reacts to clicks, not to click listeners). */
    static void switchOn(View widget) {
        CompoundButton button = StartApp.first(widget, CompoundButton.class);
        if (!button.isChecked()) {
            button.performClick();
        }
        StartApp.idle();
    }

}
