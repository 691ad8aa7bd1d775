package com.i2c.mcpcc.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.orderSupplementry.fragments.OrderSuppCardLinkType;
import com.i2c.mcpcc.orderSupplementry.fragments.OrderSuppCardProfileInfo;
import com.i2c.mcpcc.orderSupplementry.fragments.OrderSuppCardReviewDetail;
import com.i2c.mcpcc.orderSupplementry.fragments.OrderSuppCardSuccess;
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

import server.StandInServer;

/**
 * Ordering a supplementary card from the start (m_OrderSuppCard): the card's link types from the
 * stand-in, the standard card's holder screen, the review (the terms accepted), the success screen
 * with the order number, and the new card under the primary card at the stand-in. Without the terms
 * accepted the order is not sent; a link type the stand-in offers no program for gets the app's
 * message and stays on the link types; a card whose program's only design has no id goes on to the
 * review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class SupplementaryCardOrderJobTest {

    private static final String USER = "lgray10";
    private static final String PASSWORD = "Card#2026";
    private static final String PRIMARY = "530000000001";

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void aStandardSupplementaryCardIsOrdered() {
        int before = cards();
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_OrderSuppCard");
        View review = holderToReview(module, "Standard Supplementary Card", "mia.gray@example.com");
        StartApp.waitUntil(StartApp::noLoader);
        StartApp.first(review.findViewById(R.id.toggleTermsCondition), CompoundButton.class).performClick();
        // the opt-in is recorded when its call answers (the loader goes): only then Continue orders
        StartApp.waitUntil(StartApp::noLoader);
        StartApp.tap(review.findViewById(R.id.bankToCardReviewContinueBtn));

        View success = StartApp.waitForScreen(module, OrderSuppCardSuccess.class).getView();
        JsonArray cards = server.getStore().user(USER).getAsJsonArray("cards");
        assertEquals(before + 1, cards.size());
        JsonObject added = cards.get(cards.size() - 1).getAsJsonObject();
        assertEquals("MIA GRAY", added.get("cardHolderName").getAsString());
        assertEquals(PRIMARY, added.get("parentCardReferenceNo").getAsString());
        StartApp.waitUntil(() -> StartApp.texts(success).contains("Your Standard Supplementary Card has been ordered."));
        assertTrue(StartApp.texts(success).contains("SO" + added.get("cardReferenceNo").getAsString()));
    }

    @Test
    public void withoutTheTermsAcceptedNoCardIsOrdered() {
        int before = cards();
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_OrderSuppCard");
        View review = holderToReview(module, "Standard Supplementary Card", "mia.gray@example.com");
        StartApp.tap(review.findViewById(R.id.bankToCardReviewContinueBtn));
        assertTrue(StartApp.waitForDialogText().contains("Please accept the terms and conditions to continue."));
        assertTrue(StartApp.currentScreen(module) instanceof OrderSuppCardReviewDetail);
        assertEquals(before, cards());
    }

    @Test
    public void aLinkTypeWithoutProgramsIsRefused() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_OrderSuppCard");
        continueWith(module, "Shared Balance Card");
        assertTrue(StartApp.waitForDialogText().contains("This card can not have a shared balance card."));
        assertTrue(StartApp.currentScreen(module) instanceof OrderSuppCardLinkType);
    }

    @Test
    public void aCardWhoseOnlyDesignHasNoIdGoesOnToTheReview() {
        // the stand-in's companion card has one design, not to be chosen, and without an id
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_OrderSuppCard");
        holderToReview(module, "Companion Card", "mia.gray@example.com");
    }

    /** The link type's row opened and continued, the holder's name and email, Continue: the review. */
    private static View holderToReview(ModuleContainer module, String linkType, String email) {
        continueWith(module, linkType);
        View holder = StartApp.waitForScreen(module, OrderSuppCardProfileInfo.class).getView();
        StartApp.waitUntil(() -> holder.findViewWithTag("mblFirstName") != null);
        StartApp.type(holder.findViewWithTag("mblEmail"), email);
        StartApp.type(holder.findViewWithTag("mblFirstName"), "Mia");
        StartApp.type(holder.findViewWithTag("mblLastName"), "Gray");
        StartApp.tap(holder.findViewById(R.id.btnContinue));
        View review = StartApp.waitForScreen(module, OrderSuppCardReviewDetail.class).getView();
        StartApp.waitUntil(() -> StartApp.texts(review).contains(email));
        return review;
    }

    private static void continueWith(ModuleContainer module, String linkType) {
        View screen = StartApp.waitForScreen(module, OrderSuppCardLinkType.class).getView();
        StartApp.waitUntil(() -> StartApp.texts(screen).contains(linkType));
        RecyclerView list = screen.findViewById(R.id.rvActions);
        StartApp.tapText(list, linkType);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (StartApp.texts(row).contains(linkType)) {
                StartApp.tap(row.findViewById(R.id.btnContinue));
                return;
            }
        }
        throw new AssertionError("no row of " + linkType);
    }

    private static int cards() {
        return server.getStore().user(USER).getAsJsonArray("cards").size();
    }
}
