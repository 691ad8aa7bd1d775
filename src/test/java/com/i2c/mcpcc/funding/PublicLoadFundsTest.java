/*
 * Runs the public, pre-login load funds flow under Robolectric against the server from
 * StartApp.startServer. A card application made through CardApplicationStepsTest.apply ends in an
 * offer to load the new card. Tapping "Load Funds" opens the m_LoadBlncCard module, which takes an
 * amount and then a credit card and is confirmed on its review. Control then returns to the
 * application's module, whose success screen must show the new card's reference number. The
 * credited balance is read from the server's store.
 */
package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.cardenrollment.CardApplicationStepsTest;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrSuccess;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsinglecurrency.fragments.LoadFndsAmtInput;
import com.i2c.mcpcc.loadfundsinglecurrency.fragments.LoadFndsCCardInput;
import com.i2c.mcpcc.loadfundsinglecurrency.fragments.LoadFndsCCardReview;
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

import server.Store;

/**
 * Load funds in its public flow: a card application whose program lets the new card be loaded at
 * once (before login; the stand-in's Classic card) offers it after the application is sent; the load funds screens take the
 * amount and a credit card, the stand-in credits the new card and the application's success shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class PublicLoadFundsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void theNewCardIsLoadedBeforeLogin() throws Exception {
        // The store is taken from the running server so the newly enrolled card can be read after
        // the flow.
        Store store = StartApp.startServer().getStore();
        // Launches the public activity, so the whole flow runs before any login.
        MCPPublicActivity publicActivity = StartApp.launch();
        // the Classic card's program (enableLoadFundsBtn Y) offers to load the new card at once
        ModuleContainer module = CardApplicationStepsTest.apply(publicActivity, false);
        // Waits for the offer to load the new card, which only appears after the application has
        // been sent.
        StartApp.waitUntil(() -> CardApplicationStepsTest.offer() != null);

        // The offer's "Load Funds" choice opens the load module on the same public activity.
        StartApp.tapText(CardApplicationStepsTest.offer(), "Load Funds");
        StartApp.waitUntil(() -> StartApp.module(publicActivity, "m_LoadBlncCard") != null);
        // The load module is looked up by name only after the wait has seen it exist.
        ModuleContainer load = StartApp.module(publicActivity, "m_LoadBlncCard");
        LoadFndsAmtInput amount = StartApp.waitForScreen(load, LoadFndsAmtInput.class);
        // The amount is typed only after the screen's limits have loaded.
        FundingJobsTest.waitForLimits(load, amount);
        StartApp.type(amount.getView().findViewById(R.id.amountInputWgt), "40.00");
        // The agreement toggle must be on before Continue goes on.
        FundingJobsTest.switchOn(amount.getView().findViewById(R.id.agreementToggle));
        StartApp.tap(amount.getView().findViewById(R.id.btnContinue));

        View form = StartApp.waitForScreen(load, LoadFndsCCardInput.class).getView();
        // The card form's fields are found by their view tags; the card number, expiry and code
        // are typed into them in order.
        StartApp.type(form.findViewWithTag("4"), "4111111111111111");
        StartApp.type(form.findViewWithTag("6"), "08/29");
        StartApp.type(form.findViewWithTag("7"), "123");
        // The view tagged "12" is tapped to submit the card form.
        StartApp.tap(form.findViewWithTag("12"));
        LoadFndsCCardReview review = StartApp.waitForScreen(load, LoadFndsCCardReview.class);
        StartApp.printScreen("public load funds review", publicActivity);
        // Confirming the load on the review returns control to the application's module.
        StartApp.tap(review.getView().findViewById(R.id.btnConfirm));

        // The success screen is awaited on the application's module, not the load module.
        CardEnrSuccess success = StartApp.waitForScreen(module, CardEnrSuccess.class);
        JsonArray enrolled = store.section("enrolledCards").getAsJsonArray();
        // The newest enrolled card is the last entry of the store's enrolledCards section.
        JsonObject card = enrolled.get(enrolled.size() - 1).getAsJsonObject();
        // The success screen must show that card's reference number, linking the screen to the
        // card the server enrolled.
        StartApp.waitUntil(() -> StartApp.texts(success.getView()).contains(card.get("cardReferenceNo").getAsString()));
        StartApp.printScreen("public load funds done", publicActivity);
        // The 40.00 typed on the amount screen reached the new card's available balance.
        assertEquals("40.00", card.get("availableBalance").getAsString());
    }
}
