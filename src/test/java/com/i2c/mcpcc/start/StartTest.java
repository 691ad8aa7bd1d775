package com.i2c.mcpcc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.splash.Splash;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The start: Splash checks the app against the stand-in server (configuration, health checks) and
 * starts the public activity; the run from there through sign-in to the dashboard and its menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void splashStartsThePublicActivity() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = StartApp.waitForStartedActivity(splash);
        assertEquals(MCPPublicActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The run: Splash, the login entry, sign-in, the dashboard and a task of its menu, each screen printed. */
    @Test
    public void launchLoginDashboardMenu() {
        MCPPublicActivity publicActivity = StartApp.launch();
        StartApp.printScreen("public", publicActivity);
        View signIn = publicActivity.findViewById(R.id.btnLogin);
        int[] at = new int[2];
        signIn.getLocationInWindow(at);
        assertTrue("Sign In lies outside the screen at " + at[1] + ", " + signIn.getHeight() + " px high",
                signIn.getHeight() > 0 && at[1] + signIn.getHeight() <= publicActivity.getWindow().getDecorView().getHeight());
        StartApp.showLogin(publicActivity);
        StartApp.printScreen("login", publicActivity);
        StartApp.signIn(publicActivity, StartApp.USER_ID, StartApp.PASSWORD);
        MCPSecureActivity dashboard = StartApp.secureActivity(publicActivity);
        List<String> texts = StartApp.printScreen("dashboard", dashboard);
        assertTrue(texts.toString(), texts.contains("Logout"));
        View menuButton = dashboard.findViewById(R.id.lft_menu_btn);
        assertTrue("the menu button is hidden or covers the bottom bar",
                menuButton.isShown() && menuButton.getBottom() <= dashboard.findViewById(R.id.footerView).getTop());
        assertEquals("m_Home", dashboard.getDashboardMenuItem().getTaskId());
        ModuleContainer module = StartApp.openTask(dashboard, "m_SecureContactUs");
        StartApp.printScreen("menu m_SecureContactUs", dashboard);
        assertEquals("ContactUs", StartApp.currentScreen(module).getClass().getSimpleName());
    }
}
