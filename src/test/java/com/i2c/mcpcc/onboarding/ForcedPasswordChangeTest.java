package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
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

import server.StandInServer;

/** Forced password change (m_frcChgPwd): a user whose password must change gets the form right after login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ForcedPasswordChangeTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    /** Logs in a user the stand-in marks for a password change and fills its form. */
    private static MCPSecureActivity change(String password, String confirmation) {
        MCPSecureActivity secure = StartApp.login();
        StartApp.waitUntil(() -> StartApp.module(secure, "m_frcChgPwd") != null && secure.findViewById(R.id.changePwdSaveBtn) != null);
        StartApp.type(secure.findViewById(R.id.newPassword), password);
        StartApp.type(secure.findViewById(R.id.confirmPassword), confirmation);
        StartApp.tap(secure.findViewById(R.id.changePwdSaveBtn));
        return secure;
    }

    @Test
    public void theNewPasswordIsKept() {
        JsonObject user = server.getStore().user(StartApp.USER_ID);
        user.getAsJsonObject("profile").addProperty("isPwdChanged", "Y");
        try {
            change("Autumn#2026", "Autumn#2026");
            StartApp.waitUntil(() -> "Autumn#2026".equals(user.get("password").getAsString()));
            StartApp.waitUntil(() -> "N".equals(user.getAsJsonObject("profile").get("isPwdChanged").getAsString()));
        } finally {
            user.addProperty("password", StartApp.PASSWORD);
            user.getAsJsonObject("profile").addProperty("isPwdChanged", "N");
        }
    }

    @Test
    public void aDifferentConfirmationIsNotSent() {
        JsonObject user = server.getStore().user(StartApp.USER_ID);
        user.getAsJsonObject("profile").addProperty("isPwdChanged", "Y");
        try {
            MCPSecureActivity secure = change("Autumn#2026", "Autumn#2027");
            StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Passwords do not match."));
            assertEquals(StartApp.PASSWORD, user.get("password").getAsString());
        } finally {
            user.getAsJsonObject("profile").addProperty("isPwdChanged", "N");
        }
    }
}
