package com.i2c.mcpcc.socialmediasetting;

import static org.junit.Assert.assertTrue;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.socialmediasetting.fragments.SocialMediaSetting;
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
import org.robolectric.annotation.ConscryptMode;

/**
 * Social media: the screen shows the user's Facebook link as the stand-in keeps it (linked).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SocialMediaSettingTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void showsTheLinkedAccount() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_SocialMedia");
        SocialMediaSetting screen = StartApp.waitForScreen(module, SocialMediaSetting.class);
        ToggleBtnWgt toggle = (ToggleBtnWgt) ((BaseWidgetView) screen.getView().findViewById(R.id.fbToggle)).getWidgetView();
        StartApp.waitUntil(toggle::isChecked);
        StartApp.printScreen("social media", secure);
        assertTrue(toggle.isChecked());
    }
}
