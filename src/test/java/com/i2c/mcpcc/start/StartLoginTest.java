/*
 * Drives the app's sign-in through Robolectric against the local server that StartApp.startServer
 * brings up once for the class. One test signs in with a bad password and checks that the error
 * dialog shows and no next activity starts. The other logs in, logs out from the dashboard menu
 * and follows the started intent back to the public activity. Every step goes through StartApp
 * helpers that wait for dialogs and activities rather than assuming they appear at once.
 */
package com.i2c.mcpcc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * Sign-in rules of the start: the app's error for a wrong password; logout back to the login.
 * (Launch to the dashboard and its menu: StartTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class StartLoginTest {

    // Runs once before all tests, since both tests need the server up before any activity is
    // built.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void wrongPasswordShowsTheError() {
        MCPPublicActivity login = StartApp.launch();
        StartApp.printScreen("login", login);
        StartApp.signIn(login, StartApp.USER_ID, "wrong-password");
        String dialog = StartApp.waitForDialogText();
        assertTrue(dialog, dialog.contains("Invalid User ID or Password."));
        // A null next activity shows the failed sign-in kept the user on the login screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void logoutReturnsToLogin() {
        MCPSecureActivity dashboard = StartApp.login();
        StartApp.menu(dashboard, "m_LogOut");
        // Logging out asks for confirmation first; tapping the dialog's "Log Out" text is what
        // starts the public activity.
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Log Out");
        Intent next = StartApp.waitForStartedActivity(dashboard);
        assertEquals(MCPPublicActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        // Robolectric only records the started intent, so the login activity is built from it here
        // to check that it renders.
        MCPPublicActivity login = Robolectric.buildActivity(MCPPublicActivity.class, next).setup().get();
        // Either the sign-in button or the user ID field counts as the login screen being drawn.
        StartApp.waitUntil(() -> login.findViewById(R.id.btnLogin) != null || login.findViewById(R.id.edtUserId) != null);
        StartApp.printScreen("after logout", login);
    }
}
