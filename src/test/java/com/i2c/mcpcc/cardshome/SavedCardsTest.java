/*
 * Exercises the saved credit and debit cards of one user, reached only through the load-funds
 * flow. cardForm() gets past the amount screen to the card form, and openSavedCards() taps its
 * "Manage saved cards" entry and waits until the list has rows. The tests then delete, cancel a
 * delete or search, and compare the screen against savedCards(), which reads the masked numbers
 * from the server's store. One more test loads funds by a new card with saving turned on and
 * expects the store's list to grow by one.
 */
package com.i2c.mcpcc.cardshome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsinglecurrency.fragments.LoadFndsAmtInput;
import com.i2c.mcpcc.loadfundsinglecurrency.fragments.LoadFndsCCardInput;
import com.i2c.mcpcc.loadfundsinglecurrency.fragments.LoadFndsCCardReview;
import com.i2c.mcpcc.loadfundsinglecurrency.fragments.LoadFndsCCardSuccess;
import com.i2c.mcpcc.managecards.fragments.ManageCreditDebitCards;
import com.i2c.mcpcc.managecards.fragments.ManageCreditDebitCardsSearch;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * Saved credit and debit cards (m_ManageCrDrCards), user bwest09: opened from the load funds card
 * form ("Manage saved cards"), they list the user's saved cards; one is removed through its delete
 * dialog (Cancel keeps it); a load by a new card with "Save this card" on adds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class SavedCardsTest {

    private static final String USER = "bwest09";
    private static final String PASSWORD = "Card#2026";
    // Set once for the class; because deletions and additions persist across tests, each test
    // reads savedCards() first and compares against it.
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void savedCardsListTheCardsAndRemoveOne() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer saved = openSavedCards(secure, StartApp.openTask(secure, "m_LoadBlncCard"));
        List<String> cards = savedCards();
        List<String> texts = StartApp.texts(saved.getView());
        for (String card : cards) {
            // Stored numbers keep only their last four digits, so "************4444" is expected
            // on screen as "**** **** **** 4444".
            assertTrue(texts.toString(), texts.contains("**** **** **** " + card.substring(card.length() - 4)));
        }
        String removed = cards.get(0);
        // The first row of the list is taken to be the first stored card, the one recorded as
        // removed.
        View item = ((ViewGroup) saved.getView().findViewById(R.id.manageCardsRecyclerView)).getChildAt(0);
        StartApp.tap(item.findViewById(R.id.cardItemContainer));
        StartApp.tap(item.findViewById(R.id.deleteCardBtn));
        Dialog dialog = StartApp.waitForDialog();
        StartApp.tapText(dialog.getWindow().getDecorView(), "Delete");

        // The store is only read after the card's text has left the list, so the deletion request
        // has completed by then.
        StartApp.waitUntil(() -> !StartApp.texts(saved.getView()).contains("**** **** **** " + removed.substring(removed.length() - 4)));
        assertFalse(savedCards().contains(removed));
        // Exactly one card is gone, not the whole list.
        assertEquals(cards.size() - 1, savedCards().size());
    }

    @Test
    public void cancelInTheDeleteDialogKeepsTheCard() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer saved = openSavedCards(secure, StartApp.openTask(secure, "m_LoadBlncCard"));
        List<String> cards = savedCards();
        View item = ((ViewGroup) saved.getView().findViewById(R.id.manageCardsRecyclerView)).getChildAt(0);
        StartApp.tap(item.findViewById(R.id.cardItemContainer));
        StartApp.tap(item.findViewById(R.id.deleteCardBtn));
        Dialog dialog = StartApp.waitForDialog();
        StartApp.tapText(dialog.getWindow().getDecorView(), "Cancel");

        StartApp.waitUntil(() -> !dialog.isShowing());
        // Equality of the lists also checks the order of the stored cards, not only their number.
        assertEquals(cards, savedCards());
        assertTrue(StartApp.texts(saved.getView()).contains("**** **** **** " + cards.get(0).substring(cards.get(0).length() - 4)));
    }

    @Test
    public void aLoadByANewCardWithSaveOnAddsTheCard() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_LoadBlncCard");
        int before = savedCards().size();
        View form = cardForm(module);
        // Tags "4" to "7" take the card number, name, expiry and CVV; the number's last four
        // digits reappear in the stored masked number checked at the end.
        StartApp.type(form.findViewWithTag("4"), "5555555555554444");
        StartApp.type(form.findViewWithTag("5"), "Spare Master");
        StartApp.type(form.findViewWithTag("6"), "04/30");
        StartApp.type(form.findViewWithTag("7"), "321");
        CompoundButton save = StartApp.first(form.findViewWithTag("8"), CompoundButton.class);
        // performClick toggles, so it is only clicked when off, leaving "Save this card" on either
        // way.
        if (!save.isChecked()) {
            save.performClick();
        }
        // The tag "12" view continues to the review screen.
        StartApp.tap(form.findViewWithTag("12"));
        LoadFndsCCardReview review = StartApp.waitForScreen(module, LoadFndsCCardReview.class);
        StartApp.tap(review.getView().findViewById(R.id.btnConfirm));
        LoadFndsCCardSuccess success = StartApp.waitForScreen(module, LoadFndsCCardSuccess.class);
        assertTrue(StartApp.texts(success.getView()).toString(), StartApp.texts(success.getView()).contains("A confirmation was sent to b******t@example.com."));

        assertEquals(before + 1, savedCards().size());
        // The saved card is appended after the existing ones, at index before, masked down to its
        // last four digits.
        assertEquals("************4444", savedCards().get(before));
    }

    @Test
    public void aSearchThatFindsACardThenOneThatFindsNoneShowsOnlyTheNoResultsText() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer saved = openSavedCards(secure, StartApp.openTask(secure, "m_LoadBlncCard"));
        // The last four digits of a stored card make a query that should find it.
        String last4 = savedCards().get(0).substring(savedCards().get(0).length() - 4);
        assertTrue(StartApp.texts(search(secure, saved, last4)).contains("**** **** **** " + last4));
        // Back leaves the search screen for the list, where the search button is reached again.
        secure.onBackPressed();
        // "zzzz" cannot match any card digits, so only the no-results text should remain.
        List<String> texts = StartApp.texts(search(secure, saved, "zzzz"));
        assertTrue(texts.toString(), texts.contains("No saved cards found") && !texts.contains("**** **** **** " + last4));
    }

    /** The search button of the saved cards, the query submitted: the search screen it opens. */
    private static View search(MCPSecureActivity secure, ModuleContainer saved, String query) {
        StartApp.tap(StartApp.waitForScreen(saved, ManageCreditDebitCards.class).getView().findViewById(R.id.btnSearchh));
        EditText search = secure.findViewById(R.id.searchEditText);
        // The query is set directly and submitted with IME_ACTION_GO, as the keyboard's Go key
        // would.
        search.setText(query);
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
        View found = StartApp.waitForScreen(saved, ManageCreditDebitCardsSearch.class).getView();
        // Runs pending main-thread work so the results are laid out before their texts are read.
        StartApp.idle();
        return found;
    }

    /** The load funds card form: a small amount and the agreement on the first screen. */
    private static View cardForm(ModuleContainer module) {
        LoadFndsAmtInput amount = StartApp.waitForScreen(module, LoadFndsAmtInput.class);
        com.i2c.mobile.base.widget.NumberInputWidget input = (com.i2c.mobile.base.widget.NumberInputWidget) ((BaseWidgetView) amount.getView().findViewById(R.id.amountInputWgt)).getWidgetView();
        // Typing waits until the amount widget has its MAX_VALUE property, so the amount is
        // entered only after that property is set.
        StartApp.waitUntil(() -> input.isPropertyConfigured(PropertyId.MAX_VALUE.getPropertyId()));
        // 20.00 is the amount loaded in every test that goes through this form.
        StartApp.type(amount.getView().findViewById(R.id.amountInputWgt), "20.00");
        CompoundButton agreement = StartApp.first(amount.getView().findViewById(R.id.agreementToggle), CompoundButton.class);
        // Clicked only when off, since a click on an accepted agreement would clear it.
        if (!agreement.isChecked()) {
            agreement.performClick();
        }
        StartApp.tap(amount.getView().findViewById(R.id.btnContinue));
        return StartApp.waitForScreen(module, LoadFndsCCardInput.class).getView();
    }

    /** From the card form, "Manage saved cards" opens the saved cards. */
    private static ModuleContainer openSavedCards(MCPSecureActivity secure, ModuleContainer module) {
        View form = cardForm(module);
        // The tag "11" view is the "Manage saved cards" entry, which opens m_ManageCrDrCards as a
        // separate module.
        StartApp.tap(form.findViewWithTag("11"));
        // Waits for the module, its list screen and at least one row, because the tests read
        // getChildAt(0) straight after.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_ManageCrDrCards") != null
                && StartApp.currentScreen(StartApp.module(secure, "m_ManageCrDrCards")) instanceof ManageCreditDebitCards
                && ((ViewGroup) StartApp.module(secure, "m_ManageCrDrCards").getView().findViewById(R.id.manageCardsRecyclerView)).getChildCount() > 0);
        return StartApp.module(secure, "m_ManageCrDrCards");
    }

    /** The masked numbers of the user's saved cards that the stand-in holds now. */
    private static List<String> savedCards() {
        List<String> cards = new ArrayList<>();
        JsonArray saved = server.getStore().user(USER).getAsJsonArray("savedCreditCards");
        // Iterates the store's "savedCreditCards" directly, in stored order, collecting each
        // "maskedCardNo".
        for (JsonElement card : saved) {
            cards.add(card.getAsJsonObject().get("maskedCardNo").getAsString());
        }
        return cards;
    }
}
