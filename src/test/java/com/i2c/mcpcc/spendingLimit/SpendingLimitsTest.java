package com.i2c.mcpcc.spendingLimit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.i2c.mcpcc.activity.MCPSecureActivity;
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

/**
 * Spending limits from the start (m_SpendingLimits): the screen opens on the current card and asks
 * the stand-in which limits it has.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SpendingLimitsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void spendingLimitsOpenOnTheCurrentCard() {
        MCPSecureActivity dashboard = StartApp.login();
        ModuleContainer module = StartApp.openTask(dashboard, "m_SpendingLimits");
        assertEquals("SpendingLimitsFragment", StartApp.currentScreen(module).getClass().getSimpleName());
        assertTrue(!StartApp.printScreen("m_SpendingLimits", dashboard).isEmpty());
    }
}
