/*
 * Logs in a user whom the server marks for a password change, waits for the forced-change module,
 * and closes the expiry warning. It then submits the change form twice against the server's store.
 * The user's JsonObject is read before login and polled afterwards, so the test watches the
 * server's state change as the app's calls land. The first submission, with a confirmation that
 * differs, must leave the stored password as it was. The second must replace the password and set
 * the profile's isPwdChanged to N.
 */
package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

import java.time.Duration;

import server.StandInServer;

/** Forced password change (m_frcChgPwd): a user whose password must change gets the form right after login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class ForcedPasswordChangeTest {

    // Set once for the class; the tests reach the user records the app's calls change through its
    // store.
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    /**
     * fpage15 (isPwdChanged Y at the stand-in) gets the form right after login: a confirmation that
     * differs is not sent, the matching one changes the password and clears the mark.
     */
    @Test
    public void theUserMarkedForAChangeSetsANewPassword() {
        // Taken before login; the waits below poll this same object until the app's calls show in
        // it.
        JsonObject user = server.getStore().user("fpage15");
        MCPSecureActivity secure = StartApp.login("fpage15", "Renew#2026");
        // The module and its save button must both exist, because the form's fields are looked up
        // on the activity right after.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_frcChgPwd") != null && secure.findViewById(R.id.changePwdSaveBtn) != null);
        // the login also warns of the password's expiry (pwdExpireDays 90)
        String warning = StartApp.waitForDialogText();
        assertTrue(warning, warning.contains("Your password will expire in 90 days."));
        // The warning dialog sits over the form; Later closes it before the form is typed into.
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Later");
        StartApp.type(secure.findViewById(R.id.newPassword), "Autumn#2026");
        StartApp.type(secure.findViewById(R.id.confirmPassword), "Autumn#2027");
        StartApp.tap(secure.findViewById(R.id.changePwdSaveBtn));
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Passwords do not match."));
        // The mismatch is caught before anything is stored, so the login password is still the
        // stored one.
        assertEquals("Renew#2026", user.get("password").getAsString());

        // Moves the main looper's clock on 1.1 seconds before the retry, so delayed main-thread
        // work left by the failed attempt runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Only the confirmation is typed again; the new-password field keeps its earlier text.
        StartApp.type(secure.findViewById(R.id.confirmPassword), "Autumn#2026");
        StartApp.tap(secure.findViewById(R.id.changePwdSaveBtn));
        StartApp.waitUntil(() -> "Autumn#2026".equals(user.get("password").getAsString()));
        // The mark is in the profile object and is awaited on its own, after the password.
        StartApp.waitUntil(() -> "N".equals(user.getAsJsonObject("profile").get("isPwdChanged").getAsString()));
    }
}
