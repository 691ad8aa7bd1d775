/*
 * Changes the default user's password through the security menu and checks the password stored on
 * the server. change opens the task, waits for its save button, types the current password and
 * then the new one twice, and taps save. The success test puts StartApp.PASSWORD back in finally
 * so later logins still work; the refusal test expects the error message and an unchanged stored
 * password.
 */
package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import server.StandInServer;

/** Change password from the security menu (m_ChangePassword): current password, a new one twice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class ChangePasswordTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    private static void change(MCPSecureActivity secure, String current, String password) {
        StartApp.openTask(secure, "m_ChangePassword");
        // Waiting for the save button means the form is laid out, so the three password fields
        // exist before typing.
        StartApp.waitUntil(() -> secure.findViewById(R.id.changePwdSaveBtn) != null);
        StartApp.type(secure.findViewById(R.id.currentPassword), current);
        StartApp.type(secure.findViewById(R.id.newPassword), password);
        StartApp.type(secure.findViewById(R.id.confirmPassword), password);
        StartApp.tap(secure.findViewById(R.id.changePwdSaveBtn));
    }

    @Test
    public void changesThePassword() {
        JsonObject user = server.getStore().user(StartApp.USER_ID);
        try {
            MCPSecureActivity secure = StartApp.login();
            change(secure, StartApp.PASSWORD, "Summer#2026");
            // Polled because the store changes only once the app's save call has been handled.
            StartApp.waitUntil(() -> "Summer#2026".equals(user.get("password").getAsString()));
            StartApp.idle();
            StartApp.printScreen("change-password-done", secure);
        } finally {
            // Restored even on failure, because the other tests log in with StartApp.PASSWORD.
            user.addProperty("password", StartApp.PASSWORD);
        }
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() {
        MCPSecureActivity secure = StartApp.login();
        change(secure, "Wrong#2024", "Summer#2026");

        String dialog = Steps.waitForMessage();
        assertTrue(dialog, dialog.contains("Current password is incorrect"));
        // The refused change must leave the stored password exactly as it was.
        assertEquals(StartApp.PASSWORD, server.getStore().user(StartApp.USER_ID).get("password").getAsString());
    }
}
