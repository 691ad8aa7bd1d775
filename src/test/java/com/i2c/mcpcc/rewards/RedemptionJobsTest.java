/*
 * Checks Instant Cash redemption in the rewards catalog against the points the server stores. One
 * test redeems 500 points and expects the store to drop by exactly that. The other types more than
 * the card holds and expects the row to refuse it, with the store unchanged. openInstantCash() and
 * productRow() take each test from the catalog to an opened product row. points() reads the
 * balance straight from the store before and after, so each test compares against whatever earlier
 * tests left.
 */
package com.i2c.mcpcc.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.rewards_catalog.fragments.InstantCashSuccessVC;
import com.i2c.mcpcc.rewards_catalog.fragments.InstantCashVC;
import com.i2c.mcpcc.rewards_catalog.fragments.RewardsCatalog;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Store;

/**
 * Redemption from the rewards catalog (m_RwdProducts, Instant Cash): points turned into cash at the stand-in,
 * and points above the card's balance refused by the row's check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class RedemptionJobsTest {

    // Key of the card inside the points object that points() reads.
    private static final String CARD = "100000000001";

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void pointsRedeemedAsInstantCashLeaveTheCard() throws Exception {
        // Read before logging in, so the expectation rests on the balance the server holds at the
        // start of this very test.
        double before = points();
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_RwdProducts");
        InstantCashVC instantCash = openInstantCash(module);
        View row = productRow(instantCash);
        StartApp.type(row.findViewById(R.id.pointsInputWgt), "500");
        StartApp.tap(row.findViewById(R.id.btnConfirm));
        InstantCashSuccessVC success = StartApp.waitForScreen(module, InstantCashSuccessVC.class);
        StartApp.waitUntil(() -> StartApp.texts(success.getView()).contains("Your points have been redeemed."));
        // The tolerance of 0.001 allows for rounding in the double comparison: for example, 2000.0
        // before must become 1500.0 after.
        assertEquals(before - 500, points(), 0.001);
    }

    @Test
    public void morePointsThanTheCardHoldsCanNotBeRedeemed() throws Exception {
        double before = points();
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_RwdProducts");
        InstantCashVC instantCash = openInstantCash(module);
        View row = productRow(instantCash);
        // Types one hundred over the whole points: a balance of 1950.0 is cast to 1950 and typed
        // as 2050.
        StartApp.type(row.findViewById(R.id.pointsInputWgt), String.valueOf((long) before + 100));
        ButtonWidget confirm = (ButtonWidget) ((BaseWidgetView) row.findViewById(R.id.btnConfirm)).getWidgetView();
        // before is a double, so the expected message carries its Java form, for example "You can
        // redeem up to 1950.0 points".
        assertTrue(StartApp.texts(row).toString(), StartApp.texts(row).contains("You can redeem up to " + before + " points"));
        // the row's check leaves Redeem off: nothing can be sent
        assertFalse(confirm.isClickable());
        assertTrue(StartApp.currentScreen(module) instanceof InstantCashVC);
        assertEquals(before, points(), 0.001);
    }

    private static InstantCashVC openInstantCash(ModuleContainer module) {
        RewardsCatalog catalog = StartApp.waitForScreen(module, RewardsCatalog.class);
        StartApp.waitUntil(() -> StartApp.texts(catalog.getView()).contains("Instant Cash"));
        StartApp.tapText(catalog.getView(), "Instant Cash");
        InstantCashVC instantCash = StartApp.waitForScreen(module, InstantCashVC.class);
        StartApp.waitUntil(() -> {
            RecyclerView list = instantCash.getView().findViewById(R.id.ervInstantCashProducts);
            // Waits for laid-out rows, not just an adapter, since productRow() reads the first
            // child view.
            return list.getAdapter() != null && list.getChildCount() > 0;
        });
        System.out.println("InstantCashVC: " + StartApp.texts(instantCash.getView()));
        return instantCash;
    }

    /** The first product row, opened (its title tapped) so its points field shows. */
    private static View productRow(InstantCashVC instantCash) {
        RecyclerView list = instantCash.getView().findViewById(R.id.ervInstantCashProducts);
        View row = list.getChildAt(0);
        // Tapping the title expands the row; its points field stays hidden until then.
        StartApp.tap(row.findViewById(R.id.topContainer));
        StartApp.waitUntil(() -> list.getChildAt(0).findViewById(R.id.llInput).getVisibility() == View.VISIBLE);
        // Reads position 0 again after the wait instead of returning row, so it gets the view the
        // list holds once the field shows.
        return list.getChildAt(0);
    }

    /** The card's points as the stand-in holds them now. */
    private static double points() throws Exception {
        Store store = StartApp.startServer().getStore();
        JsonObject user = store.user(StartApp.USER_ID);
        // A user's own rewardPoints object wins; without one, the points come from the store's
        // rewards section.
        JsonObject points = user.has("rewardPoints") ? user.getAsJsonObject("rewardPoints")
                : store.section("rewards").getAsJsonObject().getAsJsonObject("points");
        return points.get(CARD).getAsDouble();
    }
}
