package com.i2c.mcpcc.manage_profile;

import static org.junit.Assert.assertTrue;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.manage_profile.fragments.personalInformation.ViewPersonalInfo;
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

import java.util.List;

/**
 * Personal information: the user's details and mailing and billing addresses, as the stand-in keeps
 * them for the chosen card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PersonalInfoTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void showsTheUsersDetailsAndAddresses() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_PersonalInfo");
        StartApp.waitForScreen(module, ViewPersonalInfo.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("jane.doe@example.com"));
        List<String> texts = StartApp.printScreen("personal information", secure);
        assertTrue(texts.toString(), texts.contains("Jane"));
        assertTrue(texts.toString(), texts.contains("12 Main Street, New York, NY 10001, USA"));
        assertTrue(texts.toString(), texts.contains("PO Box 118, New York, NY 10002, USA"));
    }
}
