/*
 * Exercises the fingerprint-login switch and fingerprint sign-in with Robolectric's biometric
 * prompt shadow, checking the token in the server's user record. switchOn declares fingerprint
 * hardware and a manager that can authenticate, opens the screen, waits for the off text, toggles
 * the switch and waits for a prompt; each test then makes the prompt succeed or fail. The keystore
 * provider is installed at class setup because the app keeps keys under a provider the JVM lacks.
 * Tests that may get a token remove it in finally, so the shared user starts every test without
 * one.
 */
package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPPublicActivity;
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
import org.robolectric.shadows.ShadowBiometricPrompt;

import server.StandInServer;

/**
 * Biometric login on/off (m_BiomtrcAuth): the switch asks for the finger (the device's prompt,
 * Robolectric's), then the stand-in hands out the token the app keeps; off drops it. Once on, the login
 * screen's finger button signs the user in with that token instead of the password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class BiometricLoginTest {

    private static StandInServer server;
    /** When the switch was last flipped. */
    private static long tapped;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
        // Must come before any login that reaches the keystore; install ignores repeat calls from
        // later test classes.
        FakeAndroidKeyStore.install();
    }

    /** Logs in on a device with an enrolled finger, opens the screen and flips its switch; returns the screen. */
    private static View switchOn(MCPSecureActivity secure) {
        // Both the package feature and the biometric manager shadow are set, so the app sees
        // hardware together with an enrolled finger.
        shadowOf(secure.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(secure.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        View screen = StartApp.currentScreen(StartApp.openTask(secure, "m_BiomtrcAuth")).getView();
        // Waits for the off text first, so the toggle below turns the setting on rather than off.
        StartApp.waitUntil(() -> StartApp.texts(screen).toString().contains("Fingerprint login is off."));
        Steps.toggle(screen.findViewById(R.id.touchIdEnableBtn));
        tapped = System.currentTimeMillis();
        StartApp.waitUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        return screen;
    }

    @Test
    public void switchesBiometricLoginOnAndOff() {
        JsonObject user = server.getStore().user(StartApp.USER_ID);
        try {
            MCPSecureActivity secure = StartApp.login();
            View screen = switchOn(secure);
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();

            // The token appears in the store once the server hands it out; the screen's text is
            // checked after that.
            StartApp.waitUntil(() -> user.has("touchIdToken"));
            StartApp.waitUntil(() -> StartApp.texts(screen).toString().contains("Fingerprint login is on."));

            // the switch takes one tap a second (of the wall clock the screen reads)
            StartApp.waitUntil(() -> System.currentTimeMillis() - tapped >= 1100);
            Steps.toggle(screen.findViewById(R.id.touchIdEnableBtn));
            StartApp.waitUntil(() -> !user.has("touchIdToken"));
            StartApp.waitUntil(() -> StartApp.texts(screen).toString().contains("Fingerprint login is off."));
        } finally {
            // Removes the token even on failure, so other tests start with fingerprint login off.
            user.remove("touchIdToken");
        }
    }

    @Test
    public void aFingerNotRecognizedLeavesItOff() {
        JsonObject user = server.getStore().user(StartApp.USER_ID);
        MCPSecureActivity secure = StartApp.login();
        View screen = switchOn(secure);
        // One failed read followed by an idle must leave both the screen text and the store
        // unchanged.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        StartApp.idle();

        assertTrue(StartApp.texts(screen).toString().contains("Fingerprint login is off."));
        assertFalse(user.has("touchIdToken"));
    }

    @Test
    public void signsInWithTheFingerFromTheLoginScreen() {
        JsonObject user = server.getStore().user(StartApp.USER_ID);
        try {
            MCPSecureActivity secure = StartApp.login();
            switchOn(secure);
            // Kept so that the wait below can tell the sign-in prompt apart from this one, which
            // getCurrentPrompt may still return.
            Object onPrompt = ShadowBiometricPrompt.getCurrentPrompt();
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            StartApp.waitUntil(() -> user.has("touchIdToken"));

            // the app started again: the login screen's finger button, the finger, the dashboard
            MCPPublicActivity again = StartApp.launch();
            View login = Steps.loginScreen(again).getView();
            StartApp.tap(login.findViewById(R.id.btnBiometricSignIn));
            StartApp.waitUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null && ShadowBiometricPrompt.getCurrentPrompt() != onPrompt);
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            // secureActivity returns the activity the sign-in opened from the public one; it must
            // exist and must not be finishing.
            MCPSecureActivity signedIn = StartApp.secureActivity(again);
            assertTrue(signedIn != null && !signedIn.isFinishing());
        } finally {
            user.remove("touchIdToken");
        }
    }
}
