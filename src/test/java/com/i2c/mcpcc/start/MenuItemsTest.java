package com.i2c.mcpcc.start;

import static org.junit.Assert.assertTrue;

import com.i2c.mcpcc.aboutus.fragments.AboutUs;
import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

/** Menu items that open screens of their own: About Us from the public menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MenuItemsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void aboutUsShowsTheAppAndItsVersion() {
        MCPPublicActivity activity = StartApp.launch();
        ModuleContainer module = StartApp.openPublicTask(activity, "m_AboutUs");
        StartApp.waitForScreen(module, AboutUs.class);
        List<String> texts = StartApp.printScreen("about us", activity);
        assertTrue(texts.toString(), texts.contains("MCP for Android") && texts.contains("You have the latest version.")
                && texts.contains("3.0.2") && texts.contains("ed8cac1a5"));
    }
}
