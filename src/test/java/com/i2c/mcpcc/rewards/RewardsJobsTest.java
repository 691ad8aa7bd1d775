package com.i2c.mcpcc.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.coupons.fragments.CouponTermsAndConditions;
import com.i2c.mcpcc.coupons.fragments.Coupons;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.rewards_catalog.fragments.RetailVC;
import com.i2c.mcpcc.rewards_catalog.fragments.RewardsCatalog;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewards jobs (rewards catalog, coupons) from the start: login, the menu task, what its screen shows from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class RewardsJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // The returned server is dropped here. StartApp sets the base-URL properties on every
        // call, so this must run before any activity is built.
        StartApp.startServer();
    }

    @Test
    public void rewardsCatalogShowsThePointsOfTheCardAndItsCategories() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_RwdProducts");
        RewardsCatalog screen = StartApp.waitForScreen(module, RewardsCatalog.class);
        RecyclerView catalog = screen.getView().findViewById(R.id.ervRewardsCatalog);
        // The catalog is ready only when its adapter holds exactly two items. Position 1 is the
        // categories entry that the next lines scroll to.
        StartApp.waitUntil(() -> catalog.getAdapter() != null && catalog.getAdapter().getItemCount() == 2);
        // the categories below the card are scrolled to, as a user would
        catalog.scrollToPosition(1);
        StartApp.waitUntil(() -> texts(screen.getView()).contains("Retail Products"));
        List<String> texts = texts(screen.getView());
        // Printed so that a failed assertion can be read against the full list of texts.
        System.out.println("RewardsCatalog: " + texts);
        // the card's points as the stand-in holds them now (a redemption may have spent some)
        com.google.gson.JsonObject user = StartApp.startServer().getStore().user(StartApp.USER_ID);
        String points = user.has("rewardPoints") ? user.getAsJsonObject("rewardPoints").get("100000000001").getAsString() : "2450";
        // The screen shows points as a double: "2450" parses to 2450.0, so the text matched is
        // "2450.0".
        assertTrue(texts.toString(), texts.contains(String.valueOf(Double.parseDouble(points))));
        assertTrue(texts.toString(), texts.contains("Instant Cash"));
        assertTrue(texts.toString(), texts.contains("Retail Products"));
    }

    /** The Retail category lists the stand-in's retail product; its option is on, so its row's toggle is on. */
    @Test
    public void aRetailProductShowsItsOwnOptionOnItsToggle() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_RwdProducts");
        RewardsCatalog screen = StartApp.waitForScreen(module, RewardsCatalog.class);
        RecyclerView catalog = screen.getView().findViewById(R.id.ervRewardsCatalog);
        StartApp.waitUntil(() -> catalog.getAdapter() != null && catalog.getAdapter().getItemCount() == 2);
        catalog.scrollToPosition(1);
        StartApp.waitUntil(() -> texts(screen.getView()).contains("Retail Products"));
        StartApp.tapText(screen.getView(), "Retail Products");
        RetailVC retail = StartApp.waitForScreen(module, RetailVC.class);
        RecyclerView products = retail.getView().findViewById(R.id.productRecyclerView);
        StartApp.waitUntil(() -> products.getChildCount() > 0 && texts(products.getChildAt(0)).contains("Headphones"));
        // The row's rtoToggleWgt view is a BaseWidgetView wrapper. Its inner widget is cast to
        // ToggleBtnWgt, and that cast throws if the row holds another widget type.
        ToggleBtnWgt option = (ToggleBtnWgt) ((BaseWidgetView) products.getChildAt(0).findViewById(R.id.rtoToggleWgt)).getWidgetView();
        assertTrue(option.isChecked());
    }

    @Test
    public void couponsListTheCardsCouponsWithTheirStatus() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_Coupons");
        Coupons screen = StartApp.waitForScreen(module, Coupons.class);
        RecyclerView list = screen.getView().findViewById(R.id.rvCoupons);
        StartApp.waitUntil(() -> texts(screen.getView()).contains("Grocery Saver"));
        List<String> texts = texts(screen.getView());
        System.out.println("Coupons: " + texts);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts.toString(), texts.contains("Invited"));
    }

    @Test
    public void anAcceptedCouponShowsAcceptedAndTheStandInKeepsIt() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_Coupons");
        Coupons screen = StartApp.waitForScreen(module, Coupons.class);
        RecyclerView list = screen.getView().findViewById(R.id.rvCoupons);
        StartApp.waitUntil(() -> row(list, "Coffee Club") != null);
        StartApp.tap(row(list, "Coffee Club").findViewById(R.id.couponAcceptBtn));
        StartApp.waitUntil(() -> texts(row(list, "Coffee Club")).contains("Accepted"));
        // List.contains compares whole strings, so "Accepted" does not match "Accept": this checks
        // that the Accept label itself is gone.
        assertFalse(texts(row(list, "Coffee Club")).contains("Accept"));
        // opened again, the list shows the answer the stand-in kept
        ModuleContainer again = StartApp.openTask(secure, "m_Coupons");
        Coupons reopened = StartApp.waitForScreen(again, Coupons.class);
        RecyclerView reopenedList = reopened.getView().findViewById(R.id.rvCoupons);
        StartApp.waitUntil(() -> row(reopenedList, "Coffee Club") != null);
        assertTrue(texts(row(reopenedList, "Coffee Club")).contains("Accepted"));
    }

    @Test
    public void aCouponsTermsOpenOnTheirOwnScreen() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_Coupons");
        Coupons screen = StartApp.waitForScreen(module, Coupons.class);
        RecyclerView list = screen.getView().findViewById(R.id.rvCoupons);
        StartApp.waitUntil(() -> row(list, "Grocery Saver") != null);
        StartApp.tap(row(list, "Grocery Saver").findViewById(R.id.termsAndCondsLyt));
        CouponTermsAndConditions terms = StartApp.waitForScreen(module, CouponTermsAndConditions.class);
        StartApp.waitUntil(() -> texts(terms.getView()).contains("Valid once per purchase."));
    }

    /** The coupon row that shows the title. */
    private static View row(RecyclerView list, String title) {
        // Only rows currently attached to the RecyclerView are searched. A row scrolled out of
        // view is not found and gives null, so callers look the row up again after each step,
        // since rows can be rebound.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden labels
        // never count.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An EditText is a TextView, so its typed text (not its hint) is taken. Empty texts are
        // left out and the rest are added untrimmed, in layout order.
        if (view instanceof TextView && ((TextView) view).getText() != null && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
