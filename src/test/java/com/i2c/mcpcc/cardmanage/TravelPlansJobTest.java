package com.i2c.mcpcc.cardmanage;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mcpcc.travelPlans.fragments.TravelPlans;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * Travel plans from the start: log in, open the menu task, and the plans the stand-in keeps for
 * the card are listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TravelPlansJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void travelPlansListsTheCardsPlans() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_TravelPlans");
        RecyclerView plans = StartApp.waitForScreen(module, TravelPlans.class).getView().findViewById(R.id.rv_restrictions);
        StartApp.waitUntil(() -> plans.getAdapter() != null);
        StartApp.printScreen("m_TravelPlans", secure);
        // the two plans in force that the stand-in keeps for the card
        assertEquals(2, plans.getAdapter().getItemCount());
    }
}
