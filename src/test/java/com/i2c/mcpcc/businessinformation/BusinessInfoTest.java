package com.i2c.mcpcc.businessinformation;

import static org.junit.Assert.assertTrue;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.businessinformation.fragments.ViewBusinessInfo;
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
 * Business information: the business details the stand-in keeps for the chosen card, after the
 * lookup lists (roles, industry and business types, countries) have come.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BusinessInfoTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void showsTheBusinessDetails() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_BusinessInfo");
        StartApp.waitForScreen(module, ViewBusinessInfo.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("office@doedesign.example"));
        List<String> texts = StartApp.printScreen("business information", secure);
        assertTrue(texts.toString(), texts.contains("Doe Design LLC"));
    }
}
