/*
 * Opens two menu-driven screens under Robolectric. About Us opens from the public activity without
 * logging in. After login, the dashboard's menu leads to the Security Settings sub-menu and from
 * there to Change Password. Each step waits on what the next tap needs: a visible button, a listed
 * item or an existing module.
 */
package com.i2c.mcpcc.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.i2c.mcpcc.aboutus.fragments.AboutUs;
import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.submenu.SubMenu;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * Menu items that open screens of their own: About Us from the public menu, and a menu whose child
 * items open as a screen (the sub-menu), whose child opens its task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class MenuItemsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void aboutUsShowsTheAppAndItsVersion() {
        MCPPublicActivity activity = StartApp.launch();
        // openPublicTask goes through the public menu, so no login comes first.
        ModuleContainer module = StartApp.openPublicTask(activity, "m_AboutUs");
        StartApp.waitForScreen(module, AboutUs.class);
        List<String> texts = StartApp.printScreen("about us", activity);
        // All four strings must appear among the texts printScreen returns.
        assertTrue(texts.toString(), texts.contains("MCP for Android") && texts.contains("You have the latest version.")
                && texts.contains("3.0.2") && texts.contains("ed8cac1a5"));
    }

    /** The menu button opens the menu; its Security Settings lists its children on a screen; Change Password opens. */
    @Test
    public void aSubMenuOpensItsChildTask() {
        MCPSecureActivity secure = StartApp.login();
        // a moment on the dashboard: its screen's delayed refresh (100 ms) sets the menu button from the screen's rows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View menuButton = secure.findViewById(R.id.lft_menu_btn);
        // The button is hidden until the dashboard sets it, so the tap waits for it to be VISIBLE.
        StartApp.waitUntil(() -> menuButton.getVisibility() == View.VISIBLE);
        StartApp.tap(menuButton);
        // the menu (the bottom sheet the menu button opens), once it lists its items
        StartApp.waitUntil(() -> StartApp.dialogWith("Security Settings") != null);
        // The tap is aimed at the dialog that lists the item, not at the activity.
        StartApp.tapText(StartApp.dialogWith("Security Settings"), "Security Settings");

        // Waits for the m_SubMenu module to exist before waiting for its screen, since module()
        // gives null until then.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_SubMenu") != null);
        SubMenu subMenu = StartApp.waitForScreen(StartApp.module(secure, "m_SubMenu"), SubMenu.class);
        // Waiting for one child item means the list is filled before Change Password is tapped.
        StartApp.waitUntil(() -> StartApp.texts(subMenu.getView()).contains("Security Questions"));
        StartApp.printScreen("sub-menu", secure);
        StartApp.tapText(subMenu.getView(), "Change Password");

        // Change Password counts as open once its module exists and its save button is among the
        // activity's views.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_ChangePassword") != null && secure.findViewById(R.id.changePwdSaveBtn) != null);
    }
}
