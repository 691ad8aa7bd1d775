package com.i2c.mcpcc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

/**
 * The start: launch to the dashboard with the stand-in's user, and a task of its menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartLoginTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void launchLoginDashboard() {
        MCPSecureActivity dashboard = StartApp.login();
        List<String> texts = StartApp.printScreen("dashboard", dashboard);
        assertTrue("dashboard shows nothing", !texts.isEmpty());
        assertNotNull(dashboard.getDashboardMenuItem());
        ModuleContainer module = StartApp.openTask(dashboard, "m_SecureContactUs");
        StartApp.printScreen("menu m_SecureContactUs", dashboard);
        assertEquals("ContactUs", StartApp.currentScreen(module).getClass().getSimpleName());
    }
}
