/*
 * Walks the forgot-password flow from the login screen's password link, through the user id,
 * channel choice and verification code, to the new-password form. The result is checked in the
 * server's store. openForgotPassword is the shared start of both tests. Each later step waits for
 * the next screen's continue button before acting, because the screens replace one another
 * asynchronously. The success test puts the shared user's password back in a finally block, so
 * tests that later log in with StartApp.PASSWORD still work whether this one passes or fails.
 */
package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPPublicActivity;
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

/**
 * Forgot password, as the login screen opens it (task_forgot_password): user id, channel, the
 * verification code the stand-in "sent", a new password that meets the strength rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class ForgotPasswordTest {

    // Set once for the class; the success test reads the shared user through its store and then
    // restores it.
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    /** The login screen's "Forgot?" link on the password field (Login opens task_forgot_password on top of itself). */
    private static MCPPublicActivity openForgotPassword() {
        MCPPublicActivity activity = StartApp.launch();
        Steps.forgotLink(activity, R.id.edtPassword);
        // The continue button marks the forgot-password screen as shown; the field lookups in the
        // tests start from it.
        StartApp.waitUntil(() -> activity.findViewById(R.id.btnForgotPwdContinue) != null);
        return activity;
    }

    @Test
    public void resetsThePasswordWithTheSentCode() {
        JsonObject user = server.getStore().user(StartApp.USER_ID);
        try {
            MCPPublicActivity activity = openForgotPassword();
            // The login screen beneath also has an edtUserId field. within climbs from this
            // screen's continue button, so the forgot screen's own field is the one typed into.
            Steps.type(Steps.within(activity.findViewById(R.id.btnForgotPwdContinue), R.id.edtUserId), StartApp.USER_ID);
            Steps.tap(activity.findViewById(R.id.btnForgotPwdContinue));
            StartApp.waitUntil(() -> activity.findViewById(R.id.btnVerChannelsContinue) != null);
            // Tapped without picking a channel, so whatever the channel screen has selected is
            // sent.
            Steps.tap(activity.findViewById(R.id.btnVerChannelsContinue));
            StartApp.waitUntil(() -> activity.findViewById(R.id.btnVerifyCodeContinue) != null);
            // The code field has one box per digit, so the code is typed box by box. It must be
            // the code the server accepts for this user.
            Steps.typeBoxes(activity.findViewById(R.id.edtVerifyCodeVerificationCode), "246810");
            Steps.tap(activity.findViewById(R.id.btnVerifyCodeContinue));
            StartApp.waitUntil(() -> activity.findViewById(R.id.btnSetNewPwdSave) != null);
            Steps.type(activity.findViewById(R.id.edtSetNewPwdPassword), "Spring#2025");
            Steps.type(activity.findViewById(R.id.edtSetNewPwdConfirmPassword), "Spring#2025");
            Steps.tap(activity.findViewById(R.id.btnSetNewPwdSave));
            // The success screen's continue button shows that the save went through; the store is
            // checked after it.
            StartApp.waitUntil(() -> activity.findViewById(R.id.btnPwdSuccessContinue) != null);
            StartApp.printScreen("forgot-password-done", activity);

            assertEquals("Spring#2025", user.get("password").getAsString());
        } finally {
            // Runs even when an assertion fails, giving the shared user back the password the
            // other tests log in with.
            user.addProperty("password", StartApp.PASSWORD);
        }
    }

    @Test
    public void anUnknownUserIdIsRefused() {
        MCPPublicActivity activity = openForgotPassword();
        // An id the server has no user for.
        Steps.type(Steps.within(activity.findViewById(R.id.btnForgotPwdContinue), R.id.edtUserId), "nobody99");
        Steps.tap(activity.findViewById(R.id.btnForgotPwdContinue));

        String dialog = Steps.waitForMessage();
        assertTrue(dialog, dialog.contains("Invalid User ID"));
        // The flow must stop on the first screen: the channel screen never appears.
        assertEquals(null, activity.findViewById(R.id.btnVerChannelsContinue));
    }
}
