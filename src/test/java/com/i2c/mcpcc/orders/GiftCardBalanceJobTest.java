package com.i2c.mcpcc.orders;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.giftcard.fragments.GiftCardActivity;
import com.i2c.mcpcc.giftcard.fragments.GiftCardActivitySearch;
import com.i2c.mcpcc.giftcard.fragments.GiftCardBalance;
import com.i2c.mcpcc.giftcard.fragments.GiftCardVerification;
import com.i2c.mcpcc.history.ThreeDSecureTest;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import server.StandInServer;

/**
 * Gift card balance from the public menu: a number the stand-in does not know gets the app's error
 * dialog, the gift card's number shows its balance. A gift card whose activity is shown: checked
 * again, its transactions are listed; a search of them for a word none has finds none. A gift card
 * with more transactions than a page: its activity scrolled to the end keeps the last row in sight
 * while the next page comes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class GiftCardBalanceJobTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void giftCardBalanceRefusesAnUnknownNumberThenShowsTheBalance() {
        JsonObject giftCard = server.getStore().section("orders").getAsJsonObject().getAsJsonArray("giftCards").get(0).getAsJsonObject();
        MCPPublicActivity publicActivity = StartApp.launch();
        ModuleContainer module = StartApp.openPublicTask(publicActivity, "m_GiftCardDetail");
        View verification = StartApp.waitForScreen(module, GiftCardVerification.class).getView();
        // the screen asks the stand-in what to check once the module hands it its (no) card: wait
        // until its buttons take taps and that call has come back
        StartApp.waitUntil(() -> touchable(verification.findViewById(R.id.btnConfirm))
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        StartApp.type(verification.findViewById(R.id.bg_view), "6035000000000000");
        StartApp.tap(verification.findViewById(R.id.btnConfirm));
        StartApp.waitUntil(() -> StartApp.waitForDialogText().contains("We could not find a gift card with these details."));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        StartApp.type(verification.findViewById(R.id.bg_view), giftCard.get("cardNo").getAsString());
        StartApp.tap(verification.findViewById(R.id.btnConfirm));
        StartApp.waitForScreen(module, GiftCardBalance.class);
        List<String> texts = StartApp.printScreen("m_GiftCardDetail balance", publicActivity);
        assertTrue(texts.toString(), texts.toString().contains(giftCard.get("availableBalance").getAsString()));
    }

    @Test
    public void giftCardActivityListsTheTransactionsOfTheCardChecked() {
        MCPPublicActivity publicActivity = StartApp.launch();
        activity(publicActivity);
        List<String> texts = StartApp.printScreen("m_GiftCardDetail activity", publicActivity);
        for (JsonElement transaction : activityCard().getAsJsonArray("transactions")) {
            assertTrue(texts.toString(), texts.contains(transaction.getAsJsonObject().get("transDate").getAsString()));
        }
    }

    @Test
    public void aSearchOfTheActivityForAWordNoTransactionHasFindsNone() {
        MCPPublicActivity publicActivity = StartApp.launch();
        ModuleContainer module = activity(publicActivity);
        StartApp.tap(publicActivity.getWindow().getDecorView().findViewWithTag("Search"));
        EditText search = publicActivity.findViewById(R.id.searchEditText);
        search.setText("Lottery");
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
        View found = StartApp.waitForScreen(module, GiftCardActivitySearch.class).getView();
        StartApp.idle();
        assertTrue(found.findViewById(R.id.containerWdgtNRF).getVisibility() == View.VISIBLE
                && found.findViewById(R.id.rvGiftCardSearch).getVisibility() != View.VISIBLE);
    }

    @Test
    public void theActivityFilteredByCreditsThenByAllListsEveryTransactionAgain() {
        MCPPublicActivity publicActivity = StartApp.launch();
        activity(publicActivity);
        filterByType(publicActivity, "Credits");
        StartApp.waitUntil(() -> !StartApp.screenTexts(publicActivity).contains("Book Corner"));
        filterByType(publicActivity, "All");
        StartApp.waitUntil(() -> !ThreeDSecureTest.dialogShows("Apply"));
        List<String> texts = StartApp.printScreen("m_GiftCardDetail activity, all types", publicActivity);
        assertTrue(texts.toString(), texts.contains("Book Corner") && texts.contains("Gift Card Load"));
    }

    @Test
    public void theActivityScrolledToItsEndKeepsItsLastTransactionInSightAsTheNextPageComes() {
        MCPPublicActivity publicActivity = StartApp.launch();
        // the stand-in's gift card with 11 transactions: a page of 10, then one more
        ModuleContainer module = activity(publicActivity, "6035000000006437");
        RecyclerView list = StartApp.waitForScreen(module, GiftCardActivity.class).getView().findViewById(R.id.rvGiftCardActivity);
        // a swipe to the end of the first page; the screen draws a frame before the next page comes
        list.scrollBy(0, 100_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        StartApp.waitUntil(() -> list.getAdapter().getItemCount() == 11);
        StartApp.printScreen("m_GiftCardDetail activity, next page", publicActivity);
        // the tenth transaction, the last of the first page
        List<String> rows = StartApp.texts(list);
        assertTrue(rows.toString(), rows.contains("Tea House"));
    }

    /** The footer's Filter, the sheet's Type page, the type, Apply. */
    private static void filterByType(MCPPublicActivity publicActivity, String type) {
        StartApp.tap(publicActivity.getWindow().getDecorView().findViewWithTag("Filter"));
        StartApp.waitUntil(() -> ThreeDSecureTest.dialogShows("Type") && ThreeDSecureTest.dialogShows("Apply"));
        View sheet = StartApp.dialogWith("Apply");
        StartApp.tapText(sheet, "Type");
        StartApp.waitUntil(() -> ThreeDSecureTest.dialogShows(type));
        StartApp.tapText(sheet, type);
        StartApp.tapText(sheet, "Apply");
    }

    /** The stand-in's gift card whose activity is shown. */
    private static JsonObject activityCard() {
        JsonObject giftCard = null;
        for (JsonElement element : server.getStore().section("orders").getAsJsonObject().getAsJsonArray("giftCards")) {
            if (element.getAsJsonObject().has("transactions")) {
                giftCard = element.getAsJsonObject();
            }
        }
        return giftCard;
    }

    /** That gift card checked from the public menu, its balance, "Check another card", checked again: its activity. */
    private static ModuleContainer activity(MCPPublicActivity publicActivity) {
        return activity(publicActivity, activityCard().get("cardNo").getAsString());
    }

    /** The gift card of that number checked twice in the same way: its activity. */
    private static ModuleContainer activity(MCPPublicActivity publicActivity, String cardNo) {
        ModuleContainer first = StartApp.openPublicTask(publicActivity, "m_GiftCardDetail");
        View verification = ready(first);
        // the check's settings come before the number: the first check of this device shows the balance
        StartApp.type(verification.findViewById(R.id.bg_view), cardNo);
        StartApp.tap(verification.findViewById(R.id.btnConfirm));
        // a new check, which asks the stand-in again
        StartApp.tap(StartApp.waitForScreen(first, GiftCardBalance.class).getView().findViewById(R.id.btnCheckAnotherCard));
        StartApp.waitUntil(() -> StartApp.module(publicActivity, "m_GiftCardDetail") != null && StartApp.module(publicActivity, "m_GiftCardDetail") != first);
        ModuleContainer module = StartApp.module(publicActivity, "m_GiftCardDetail");
        verification = ready(module);
        StartApp.type(verification.findViewById(R.id.bg_view), cardNo);
        StartApp.tap(verification.findViewById(R.id.btnConfirm));
        StartApp.waitForScreen(module, GiftCardActivity.class);
        return module;
    }

    /** The verification screen once it takes taps and its call for what to check has come back. */
    private static View ready(ModuleContainer module) {
        View verification = StartApp.waitForScreen(module, GiftCardVerification.class).getView();
        StartApp.waitUntil(() -> touchable(verification.findViewById(R.id.btnConfirm))
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        return verification;
    }

    private static boolean touchable(View view) {
        Object info = ReflectionHelpers.getField(view, "mListenerInfo");
        if (info != null && ReflectionHelpers.getField(info, "mOnTouchListener") != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (touchable(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
