/*
 * Robolectric tests of the NFC wallet in m_WalletInApp, driven through its card list and dialogs
 * and checked on screen and against SdkHelper's card list. Each test logs in, keeps the activity
 * in secure so leave() can finish it, and uses addToNfcWallet or addedToNfcWallet to pick the
 * first card whose row still offers Add to NFC Wallet; because that row is searched again on every
 * call, two calls add two different cards. changeStatus goes through the status selector and its
 * confirmation, and the dialog helpers search Robolectric's shown dialogs, newest first, for a
 * showing one whose window holds a given text.
 */
package com.i2c.mcpcc.appprovisioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.appprovisioning.fragments.NFCTerms;
import com.i2c.mcpcc.appprovisioning.fragments.WalletInApp;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.valravel.thales_sdk.sdk.SdkHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.StandInServer;

/**
 * The NFC wallet of m_WalletInApp, for a user whose program allows it (nwood10) on a phone with NFC:
 * a card is added after the issuer's terms (shown on the terms screen; its payload from the stand-in
 * server, enrolled by the NFC wallet SDK), a second card beside it leaves both shown as added, its
 * card status is changed (suspended, then active again),
 * it is deleted from the wallet again (the row's Delete), its Pay starts the card's contactless payment
 * in the NFC wallet SDK, and declined terms leave the card out of the wallet; a status change of a card
 * that the wallet no longer holds is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class NfcWalletTest {

    // Kept so a test can compare the terms screen with the nfcTerms text in the server store.
    private static StandInServer server;
    // JUnit makes a new instance for each test, so this starts null and leave() only finishes an
    // activity the current test logged into.
    private MCPSecureActivity secure;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    /** The test's screens end with it, so wallet changes in a later test reach only that test's screens. */
    @After
    public void leave() {
        // Null when a test failed before login returned.
        if (secure != null) {
            secure.finish();
        }
    }

    @Before
    public void phoneWithNfc() {
        // Set through Robolectric's package manager shadow before each test;
        // aPhoneWithoutNfcStillListsTheCards sets it to false again afterwards.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    @Test
    public void addsACardToTheNfcWalletAfterItsTerms() {
        secure = StartApp.login("nwood10", "Wallet#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_WalletInApp");
        // The card number is read from the row before the tap, so the same row can be found again
        // later.
        String cardNumber = addToNfcWallet(module);

        NFCTerms terms = StartApp.waitForScreen(module, NFCTerms.class);
        StartApp.printScreen("nfc-wallet-terms", secure);
        WebView termsView = terms.getView().findViewById(R.id.webKitView);
        // The WebView must have been loaded through loadDataWithBaseURL with exactly the nfcTerms
        // text of the store's wallet section.
        assertEquals(server.getStore().section("wallet").getAsJsonObject().get("nfcTerms").getAsString(),
                shadowOf(termsView).getLastLoadDataWithBaseURL().data);
        assertTrue(termsView.isShown());
        StartApp.tapText(terms.getView(), "I Agree");

        waitForDialogWith("Your card has been added to the NFC wallet.");
        // The list is looked up from WalletInApp again after the dialog, since the terms screen
        // was shown in between.
        RecyclerView list = StartApp.waitForScreen(module, WalletInApp.class).getView().findViewById(R.id.rvGooglePayList);
        StartApp.printScreen("nfc-wallet-card-added", secure);
        assertTrue(StartApp.texts(row(list, cardNumber)).toString(), StartApp.texts(row(list, cardNumber)).contains("Added to NFC wallet"));
        // Index 0 is the only card the SDK should hold here, and it must be ACTIVE.
        assertEquals("ACTIVE", SdkHelper.getInstance().getCards().get(0).getState());
    }

    @Test
    public void aPhoneWithoutNfcStillListsTheCards() {
        // Overrides the @Before setting for this test only; the wait needs at least one list item
        // and no loader, so the list still shows without NFC.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, false);
        secure = StartApp.login("nwood10", "Wallet#2026");
        RecyclerView list = StartApp.waitForScreen(StartApp.openTask(secure, "m_WalletInApp"), WalletInApp.class).getView().findViewById(R.id.rvGooglePayList);
        StartApp.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && StartApp.noLoader());
    }

    @Test
    public void twoAddedCardsBothShowAsAdded() {
        secure = StartApp.login("nwood10", "Wallet#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_WalletInApp");
        String first = addedToNfcWallet(module);
        // By now the first card's row no longer offers Add to NFC Wallet, so this call adds the
        // next card.
        String second = addedToNfcWallet(module);
        // addedToNfcWallet returns no screen, so the list is taken from the module's view.
        RecyclerView list = module.getView().findViewById(R.id.rvGooglePayList);

        assertTrue(StartApp.texts(row(list, first)).toString(), StartApp.texts(row(list, first)).contains("Added to NFC wallet"));
        assertTrue(StartApp.texts(row(list, second)).toString(), StartApp.texts(row(list, second)).contains("Added to NFC wallet"));
    }

    @Test
    public void suspendsTheNfcWalletCardAndActivatesItAgain() {
        secure = StartApp.login("nwood10", "Wallet#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_WalletInApp");
        String cardNumber = addedToNfcWallet(module);
        RecyclerView list = module.getView().findViewById(R.id.rvGooglePayList);

        // The question must match the confirmation dialog's text exactly, since changeStatus waits
        // for it.
        changeStatus(list, cardNumber, "Suspended", "Do you want to suspend this card in the NFC wallet?");
        waitForDialogWith("Your card has been suspended in the NFC wallet.");
        StartApp.printScreen("nfc-wallet-card-suspended", secure);
        // Both the row text and the SDK's card state must reflect the suspension.
        assertTrue(StartApp.texts(row(list, cardNumber)).contains("NFC wallet card is suspended"));
        assertEquals("SUSPENDED", SdkHelper.getInstance().getCards().get(0).getState());
        // The result dialog is closed before the next change, so it no longer counts among the
        // showing dialogs.
        StartApp.tapText(dialogWith("Your card has been suspended in the NFC wallet.").getWindow().getDecorView(), "OK");

        changeStatus(list, cardNumber, "Active", "Do you want to activate this card in the NFC wallet?");
        waitForDialogWith("Your card has been activated in the NFC wallet.");
        assertTrue(StartApp.texts(row(list, cardNumber)).contains("Added to NFC wallet"));
        assertEquals("ACTIVE", SdkHelper.getInstance().getCards().get(0).getState());
    }

    @Test
    public void deletesTheCardFromTheNfcWallet() {
        secure = StartApp.login("nwood10", "Wallet#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_WalletInApp");
        String cardNumber = addedToNfcWallet(module);
        RecyclerView list = module.getView().findViewById(R.id.rvGooglePayList);

        // The row's main container is tapped before its Delete button, the same order the Pay test
        // uses for its button.
        StartApp.tap(row(list, cardNumber).findViewById(R.id.mainContainer));
        StartApp.tap(row(list, cardNumber).findViewById(R.id.tokenDeleteBtn));
        // The row offers Add to NFC Wallet again once the card is gone, and the SDK's list must
        // then be empty.
        StartApp.waitUntil(() -> StartApp.texts(row(list, cardNumber)).contains("Add to NFC Wallet"));
        StartApp.printScreen("nfc-wallet-card-deleted", secure);
        assertTrue(SdkHelper.getInstance().getCards().isEmpty());
    }

    @Test
    public void paysWithTheNfcWalletCard() {
        secure = StartApp.login("nwood10", "Wallet#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_WalletInApp");
        String cardNumber = addedToNfcWallet(module);
        RecyclerView list = module.getView().findViewById(R.id.rvGooglePayList);

        StartApp.tap(row(list, cardNumber).findViewById(R.id.mainContainer));
        StartApp.tap(row(list, cardNumber).findViewById(R.id.tokenPaymentBtn));
        // Pay must hand the SDK the id of its only card as the payment card.
        assertEquals(SdkHelper.getInstance().getCards().get(0).getId(), SdkHelper.getInstance().getPaymentCardId());
    }

    @Test
    public void aStatusChangeOfACardTheWalletNoLongerHoldsIsRefused() {
        secure = StartApp.login("nwood10", "Wallet#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_WalletInApp");
        String cardNumber = addedToNfcWallet(module);
        RecyclerView list = module.getView().findViewById(R.id.rvGooglePayList);
        // The card is removed in the SDK directly, not through the app, so the status change that
        // follows targets a card the SDK no longer holds.
        SdkHelper.getInstance().deleteCard(SdkHelper.getInstance().getCards().get(0).getId());

        changeStatus(list, cardNumber, "Suspended", "Do you want to suspend this card in the NFC wallet?");
        waitForDialogWith("The card is not in the NFC wallet.");
        // The refusal dialog shows and no success dialog is showing.
        assertEquals(null, findDialogWith("Your card has been suspended in the NFC wallet."));
    }

    @Test
    public void declinedTermsLeaveTheCardOutOfTheNfcWallet() {
        secure = StartApp.login("nwood10", "Wallet#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_WalletInApp");
        String cardNumber = addToNfcWallet(module);
        // Declining the terms returns to the list without adding the card.
        StartApp.tapText(StartApp.waitForScreen(module, NFCTerms.class).getView(), "I Don't Agree");

        RecyclerView list = StartApp.waitForScreen(module, WalletInApp.class).getView().findViewById(R.id.rvGooglePayList);
        assertTrue(StartApp.texts(row(list, cardNumber)).contains("Add to NFC Wallet"));
        // Neither the row nor the SDK may show the card as added.
        assertTrue(SdkHelper.getInstance().getCards().isEmpty());
    }

    /** Waits for the card list and taps the NFC wallet's add button of its first card not added yet; returns the card's number. */
    private static String addToNfcWallet(ModuleContainer module) {
        WalletInApp screen = StartApp.waitForScreen(module, WalletInApp.class);
        RecyclerView list = screen.getView().findViewById(R.id.rvGooglePayList);
        // Waits until there is more than one laid-out row and one for every adapter item, so row()
        // sees the whole list and not part of it.
        StartApp.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 1
                && list.getChildCount() == list.getAdapter().getItemCount());
        View row = row(list, "Add to NFC Wallet");
        // StartApp.first gets the TextView within tvCardNumber; its text is what later lookups use
        // to find this row.
        String cardNumber = StartApp.first(row.findViewById(R.id.tvCardNumber), TextView.class).getText().toString();
        StartApp.tapText(row, "Add to NFC Wallet");
        return cardNumber;
    }

    /** Opens the card's NFC status selector, picks the status, applies it and confirms. */
    private static void changeStatus(RecyclerView list, String cardNumber, String status, String question) {
        StartApp.tap(row(list, cardNumber).findViewById(R.id.nfcCardStatusContainer));
        // The selector dialog is found by its Suspended option, which it lists whichever status is
        // about to be picked.
        Dialog selector = dialogWith("Suspended");
        StartApp.tapText(selector.getWindow().getDecorView(), status);
        StartApp.tapText(selector.getWindow().getDecorView(), "Apply");
        // The confirmation is a separate dialog from the selector, found by its question.
        waitForDialogWith(question);
        StartApp.tapText(dialogWith(question).getWindow().getDecorView(), "Confirm");
    }

    /** The card added to the NFC wallet after its terms, its added dialog closed: its number. */
    private static String addedToNfcWallet(ModuleContainer module) {
        String cardNumber = addToNfcWallet(module);
        // Agrees to the terms and closes the added dialog with OK, so the list is back for the
        // test's next step.
        StartApp.tapText(StartApp.waitForScreen(module, NFCTerms.class).getView(), "I Agree");
        StartApp.tapText(dialogWith("Your card has been added to the NFC wallet.").getWindow().getDecorView(), "OK");
        return cardNumber;
    }

    /** The first row of the list that shows the text (a card's number, an add button's title). */
    static View row(RecyclerView list, String text) {
        // Only laid-out rows are searched, and the text must equal one whole text of the row, not
        // just part of it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartApp.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + text);
    }

    private static void waitForDialogWith(String text) {
        StartApp.waitUntil(() -> findDialogWith(text) != null);
    }

    private static Dialog dialogWith(String text) {
        // Waits first, so the lookup below returns the dialog and not null.
        waitForDialogWith(text);
        return findDialogWith(text);
    }

    private static Dialog findDialogWith(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searched from the most recently shown dialog back, so the newest dialog with the text
        // wins over an older one.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            // A dialog that was shown but has since closed is skipped.
            if (dialog.isShowing() && StartApp.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        // Null means no showing dialog has the text; waitForDialogWith keeps waiting on this.
        return null;
    }
}
