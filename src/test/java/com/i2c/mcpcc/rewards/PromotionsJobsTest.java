package com.i2c.mcpcc.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.fragments.AvailablePromotions;
import com.i2c.mcpcc.managepromotions.fragments.AvailablePromotionsDetail;
import com.i2c.mcpcc.managepromotions.fragments.AvailablePromotionsInstallment;
import com.i2c.mcpcc.managepromotions.fragments.ManagePromotions;
import com.i2c.mcpcc.managepromotions.fragments.MyPromotions;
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
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

/**
 * Promotions (m_CrdPromotions) from the start: the menu's rows open the card's promotions and the offers
 * the stand-in has for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PromotionsJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void myPromotionsListTheCardsPromotionsWithTheirStatus() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_CrdPromotions");
        ManagePromotions manage = StartApp.waitForScreen(module, ManagePromotions.class);
        StartApp.waitUntil(() -> StartApp.texts(manage.getView()).contains("Available Promotions"));
        StartApp.tapText(manage.getView(), "My Promotions");
        MyPromotions screen = (MyPromotions) shown(secure, MyPromotions.class);
        StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("Balance Transfer 0% APR"));
        List<String> texts = StartApp.texts(screen.getView());
        System.out.println("MyPromotions: " + texts);
        assertTrue(texts.toString(), texts.contains("APPROVED"));
        RecyclerView list = screen.getView().findViewById(R.id.myPromosRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void availablePromotionsListOnlyTheOffersTheAppHandles() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_CrdPromotions");
        ManagePromotions manage = StartApp.waitForScreen(module, ManagePromotions.class);
        StartApp.waitUntil(() -> StartApp.texts(manage.getView()).contains("Available Promotions"));
        StartApp.tapText(manage.getView(), "Available Promotions");
        AvailablePromotions screen = (AvailablePromotions) shown(secure, AvailablePromotions.class);
        StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("Transfer at 1.9% APR"));
        System.out.println("AvailablePromotions: " + StartApp.texts(screen.getView()));
        RecyclerView list = screen.getView().findViewById(R.id.rv_available_promotions);
        // the stand-in's third offer (an APR promotion) is not one the list shows
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void anInstallmentOfferShowsItsCategoriesThenTheBalanceItSplits() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_CrdPromotions");
        ManagePromotions manage = StartApp.waitForScreen(module, ManagePromotions.class);
        StartApp.waitUntil(() -> StartApp.texts(manage.getView()).contains("Available Promotions"));
        StartApp.tapText(manage.getView(), "Available Promotions");
        AvailablePromotions screen = (AvailablePromotions) shown(secure, AvailablePromotions.class);
        RecyclerView list = screen.getView().findViewById(R.id.rv_available_promotions);
        StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("Split a Purchase"));
        View offer = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartApp.texts(list.getChildAt(i)).contains("Split a Purchase")) {
                offer = list.getChildAt(i);
            }
        }
        StartApp.tap(offer.findViewById(R.id.btnAvailNow));
        AvailablePromotionsInstallment installments = (AvailablePromotionsInstallment) shown(secure, AvailablePromotionsInstallment.class);
        StartApp.waitUntil(() -> StartApp.texts(installments.getView()).contains("Electronics"));
        List<String> texts = StartApp.texts(installments.getView());
        System.out.println("AvailablePromotionsInstallment: " + texts);
        assertTrue(texts.toString(), texts.contains("Travel"));
        StartApp.tap(installments.getView().findViewById(R.id.btnContinue));
        AvailablePromotionsDetail detail = (AvailablePromotionsDetail) shown(secure, AvailablePromotionsDetail.class);
        StartApp.idle();
        System.out.println("AvailablePromotionsDetail: " + StartApp.texts(detail.getView()));
        // the current balance case: the stand-in's cardBalance of the offer's details
        assertTrue(StartApp.texts(detail.getView()).toString(), StartApp.texts(detail.getView()).contains("1,250.75"));
    }

    /** Waits until a module on top shows a screen of the class and returns that screen. */
    private static MCPBaseFragment shown(MCPSecureActivity secure, Class<? extends MCPBaseFragment> type) {
        MCPBaseFragment[] found = new MCPBaseFragment[1];
        StartApp.waitUntil(() -> {
            for (Fragment fragment : secure.getSupportFragmentManager().getFragments()) {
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
