/*
 * Drives the promotions module end to end under Robolectric, against the server that StartApp
 * starts once per class. Each test logs in, opens the m_CrdPromotions task, taps into a tab and
 * waits on the texts its screens show. The take-up test goes through the offer list, the
 * installment screen, the detail, the review and the success screen in that order. It then checks
 * what the server's store recorded under appliedPromotions. applied() reads that store, so counts
 * in the other tests add its size and hold in whatever order JUnit runs them. shown() looks for
 * each next screen in any resumed module, not only the one first opened.
 */
package com.i2c.mcpcc.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.fragments.AvailablePromotions;
import com.i2c.mcpcc.managepromotions.fragments.AvailablePromotionsDetail;
import com.i2c.mcpcc.managepromotions.fragments.AvailablePromotionsInstallment;
import com.i2c.mcpcc.managepromotions.fragments.AvailablePromotionsReview;
import com.i2c.mcpcc.managepromotions.fragments.AvailablePromotionsSuccess;
import com.i2c.mcpcc.managepromotions.fragments.ManagePromotions;
import com.i2c.mcpcc.managepromotions.fragments.MyPromotions;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import server.StandInServer;

/**
 * Promotions (m_CrdPromotions) from the start: the menu's rows open the card's promotions and the offers
 * the stand-in has for it; an offer taken up is listed among the card's promotions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class PromotionsJobsTest {

    // Kept so that applied() can read the store; it is set once in the @BeforeClass method and
    // shared by every test of the class.
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void myPromotionsListTheCardsPromotionsWithTheirStatus() {
        MCPSecureActivity secure = StartApp.login();
        MyPromotions screen = myPromotions(secure);
        // Waits on a known promotion title, so the list has arrived from the server before its
        // texts and count are read.
        StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("Balance Transfer 0% APR"));
        List<String> texts = StartApp.texts(screen.getView());
        System.out.println("MyPromotions: " + texts);
        assertTrue(texts.toString(), texts.contains("APPROVED"));
        RecyclerView list = screen.getView().findViewById(R.id.myPromosRecyclerView);
        // the card's two promotions and the offers the user has taken up in this run
        assertEquals(2 + applied().size(), list.getAdapter().getItemCount());
    }

    @Test
    public void availablePromotionsListOnlyTheOffersTheAppHandles() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_CrdPromotions");
        ManagePromotions manage = StartApp.waitForScreen(module, ManagePromotions.class);
        StartApp.waitUntil(() -> StartApp.texts(manage.getView()).contains("Available Promotions"));
        StartApp.tapText(manage.getView(), "Available Promotions");
        AvailablePromotions screen = (AvailablePromotions) shown(secure, AvailablePromotions.class);
        // Waits for one offer's title, so the list holds the server's offers before they are
        // counted.
        StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("Transfer at 1.9% APR"));
        System.out.println("AvailablePromotions: " + StartApp.texts(screen.getView()));
        RecyclerView list = screen.getView().findViewById(R.id.rv_available_promotions);
        // the stand-in's third offer (an APR promotion) is not one the list shows
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void anInstallmentOfferIsReviewedThenTakenUp() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_CrdPromotions");
        ManagePromotions manage = StartApp.waitForScreen(module, ManagePromotions.class);
        StartApp.waitUntil(() -> StartApp.texts(manage.getView()).contains("Available Promotions"));
        StartApp.tapText(manage.getView(), "Available Promotions");
        AvailablePromotions screen = (AvailablePromotions) shown(secure, AvailablePromotions.class);
        RecyclerView list = screen.getView().findViewById(R.id.rv_available_promotions);
        StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("Split a Purchase"));
        // Only rows the list has laid out are searched, and if several show the title the last one
        // is kept.
        View offer = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartApp.texts(list.getChildAt(i)).contains("Split a Purchase")) {
                offer = list.getChildAt(i);
            }
        }
        // btnAvailNow is looked up inside the chosen row, so the tap takes up that offer and no
        // other.
        StartApp.tap(offer.findViewById(R.id.btnAvailNow));
        AvailablePromotionsInstallment installments = (AvailablePromotionsInstallment) shown(secure, AvailablePromotionsInstallment.class);
        StartApp.waitUntil(() -> StartApp.texts(installments.getView()).contains("Current Balance"));
        List<String> texts = StartApp.texts(installments.getView());
        System.out.println("AvailablePromotionsInstallment: " + texts);
        assertTrue(texts.toString(), texts.contains("Transactions"));
        StartApp.tap(installments.getView().findViewById(R.id.btnContinue));
        AvailablePromotionsDetail detail = (AvailablePromotionsDetail) shown(secure, AvailablePromotionsDetail.class);
        // Lets pending main-thread work run before the detail screen's texts are read, since no
        // waitUntil guards them here.
        StartApp.idle();
        System.out.println("AvailablePromotionsDetail: " + StartApp.texts(detail.getView()));
        // the current balance case: the stand-in's cardBalance of the offer's details
        assertTrue(StartApp.texts(detail.getView()).toString(), StartApp.texts(detail.getView()).contains("1,250.75"));

        // the first plan (6 installments at 0%) is chosen; the stand-in works out the plan on the balance
        StartApp.type(detail.getView().findViewById(com.i2c.mobile.R.id.nickName), "New TV");
        StartApp.tap(detail.getView().findViewById(R.id.btnContinuePayPurchaseAndDeferred));
        AvailablePromotionsReview review = (AvailablePromotionsReview) shown(secure, AvailablePromotionsReview.class);
        // A balance of 1,250.75 split into the plan's 6 installments at 0% gives 208.458…, shown
        // rounded as 208.46, so this wait also waits for the server's plan.
        StartApp.waitUntil(() -> StartApp.texts(review.getView()).contains("208.46"));
        System.out.println("AvailablePromotionsReview: " + StartApp.texts(review.getView()));
        assertTrue(StartApp.texts(review.getView()).toString(), StartApp.texts(review.getView()).contains("Current Balance"));

        // the terms are not accepted yet: Continue does nothing and nothing is taken up
        int before = applied().size();
        StartApp.tap(review.getView().findViewById(R.id.btnReviewContinue));
        // The review screen staying resumed shows that Continue opened nothing over it.
        assertTrue(review.isResumed());
        assertEquals(before, applied().size());

        // accept() turns the terms switch on; only after that does Continue move on.
        accept(review.getView());
        StartApp.tap(review.getView().findViewById(R.id.btnReviewContinue));
        AvailablePromotionsSuccess success = (AvailablePromotionsSuccess) shown(secure, AvailablePromotionsSuccess.class);
        StartApp.idle();
        System.out.println("AvailablePromotionsSuccess: " + StartApp.texts(success.getView()));
        assertTrue(StartApp.texts(success.getView()).toString(), StartApp.texts(success.getView()).contains("Your installment plan is set up"));
        // Reads the last appliedPromotions entry, taken as the one this test just made; its fields
        // are compared as the server stored them from the review screen's request.
        JsonObject taken = applied().get(applied().size() - 1).getAsJsonObject();
        assertEquals("402", taken.get("promoId").getAsString());
        assertEquals("6", taken.get("totalNoOfInstallments").getAsString());
        assertEquals("C", taken.get("availInstallmentMode").getAsString());

        // My Promotions lists the take-up under its nick name, awaiting approval
        MyPromotions mine = myPromotions(StartApp.login());
        RecyclerView promotions = mine.getView().findViewById(R.id.myPromosRecyclerView);
        // The adapter may still be null while the request is out; the wait ends once the count
        // includes every take-up in the store.
        StartApp.waitUntil(() -> promotions.getAdapter() != null && promotions.getAdapter().getItemCount() == 2 + applied().size());
        // The list only creates views for rows near the screen, and the take-up is expected at the
        // end, so scrolling there lets its texts be read.
        promotions.scrollToPosition(promotions.getAdapter().getItemCount() - 1);
        StartApp.waitUntil(() -> StartApp.texts(mine.getView()).contains("New TV"));
        System.out.println("MyPromotions: " + StartApp.texts(mine.getView()));
        assertTrue(StartApp.texts(mine.getView()).toString(), StartApp.texts(mine.getView()).contains("PENDING"));
    }

    /** The promotions menu's My Promotions tab, from the dashboard. */
    private static MyPromotions myPromotions(MCPSecureActivity secure) {
        ModuleContainer module = StartApp.openTask(secure, "m_CrdPromotions");
        ManagePromotions manage = StartApp.waitForScreen(module, ManagePromotions.class);
        // Waits for the tab labels to be drawn before tapping one of them.
        StartApp.waitUntil(() -> StartApp.texts(manage.getView()).contains("Available Promotions"));
        StartApp.tapText(manage.getView(), "My Promotions");
        return (MyPromotions) shown(secure, MyPromotions.class);
    }

    /** The promotions the stand-in keeps as taken up by the logged-in user. */
    private static JsonArray applied() {
        // Reads the user record from the server's store on every call, so it sees take-ups the app
        // made since the last read. A user with no appliedPromotions yet counts as an empty array.
        JsonObject user = server.getStore().user("jdoe01");
        return user.has("appliedPromotions") ? user.getAsJsonArray("appliedPromotions") : new JsonArray();
    }

    /** Switches the terms toggle on, as a finger would. */
    private static void accept(View review) {
        // btnToggle marks a wrapper, so the loop walks down the first child of each group until it
        // reaches the SwitchCompat inside.
        View toggle = review.findViewById(R.id.btnToggle);
        while (!(toggle instanceof SwitchCompat)) {
            toggle = ((android.view.ViewGroup) toggle).getChildAt(0);
        }
        // performClick goes through the switch's own click handling, so it toggles and notifies
        // its listeners as a tap would; idle then runs what they posted.
        toggle.performClick();
        StartApp.idle();
    }

    /** Waits until a module on top shows a screen of the class and returns that screen. */
    private static MCPBaseFragment shown(MCPSecureActivity secure, Class<? extends MCPBaseFragment> type) {
        // A one-element array, because the lambda can't assign to a local variable; it carries the
        // match out of waitUntil.
        MCPBaseFragment[] found = new MCPBaseFragment[1];
        StartApp.waitUntil(() -> {
            for (Fragment fragment : secure.getSupportFragmentManager().getFragments()) {
                // Only resumed modules count, so a module left underneath in the back stack is not
                // taken for the one on top.
                if (fragment instanceof ModuleContainer && fragment.isResumed()) {
                    MCPBaseFragment screen = StartApp.currentScreen((ModuleContainer) fragment);
                    if (type.isInstance(screen)) {
                        found[0] = screen;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }
}
