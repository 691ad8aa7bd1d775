package com.i2c.mcpcc.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.coupons.fragments.Coupons;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.rewards_catalog.fragments.RewardsCatalog;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Rewards jobs (rewards catalog, coupons) from the start: login, the menu task, what its screen shows from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RewardsJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void rewardsCatalogShowsThePointsOfTheCardAndItsCategories() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_RwdProducts");
        RewardsCatalog screen = StartApp.waitForScreen(module, RewardsCatalog.class);
        RecyclerView catalog = screen.getView().findViewById(R.id.ervRewardsCatalog);
        StartApp.waitUntil(() -> catalog.getAdapter() != null && catalog.getAdapter().getItemCount() == 2);
        // the categories below the card are scrolled to, as a user would
        catalog.scrollToPosition(1);
        StartApp.waitUntil(() -> texts(screen.getView()).contains("Retail Products"));
        List<String> texts = texts(screen.getView());
        System.out.println("RewardsCatalog: " + texts);
        assertTrue(texts.toString(), texts.contains("2450.0"));
        assertTrue(texts.toString(), texts.contains("Instant Cash"));
        assertTrue(texts.toString(), texts.contains("Retail Products"));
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
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts.toString(), texts.contains("Invited"));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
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
