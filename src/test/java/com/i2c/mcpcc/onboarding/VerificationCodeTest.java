/*
 * Logs in as a user whose security verification needs a one-time code and drives the
 * additional-authentication screen. enter opens security verification, waits for the m_AddAuth
 * module, chooses the SMS channel, has the code sent and types the value it is given. The two
 * tests differ only in whether that value is the code held in the server's verification section.
 * Success shows as a view tagged ssnLast4 appearing in the window; failure shows as an error
 * message, with that view still absent.
 */
package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.i2c.mcpcc.UserAdditionalAuthentication.fragments.UserAdditionalAuth;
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

/**
 * Verification codes: the stand-in asks vcode10 for a one-time code (ADAUH, method 1) before
 * security verification loads; on UserAdditionalAuth the user picks the channel, has the code sent
 * (the verification folder's channel selector and code view) and enters it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class VerificationCodeTest {

    // Started once for the class; read here only to get the expected code.
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    /** Opens security verification, has the code sent by text message and enters the given code. */
    private static View enter(MCPSecureActivity secure, String code) {
        StartApp.openTask(secure, "m_SecVrfction");
        // waitForScreen needs the m_AddAuth module to exist, so it is polled for after opening
        // m_SecVrfction.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_AddAuth") != null);
        View screen = StartApp.waitForScreen(StartApp.module(secure, "m_AddAuth"), UserAdditionalAuth.class).getView();
        StartApp.tap(screen.findViewById(R.id.sbwVerChannelsSmsCode));
        StartApp.tap(screen.findViewById(R.id.btnSndVerCode));
        // The SMS code field shows only after the send; the email field must stay hidden, which
        // shows the SMS channel was the one chosen.
        StartApp.waitUntil(() -> screen.findViewWithTag("mblVerSms").isShown());
        assertEquals(View.GONE, screen.findViewWithTag("mblVerEmail").getVisibility());
        assertTrue(StartApp.texts(screen).toString(), StartApp.texts(screen).toString().contains("text message"));
        StartApp.type(screen.findViewWithTag("mblVerSms"), code);
        StartApp.tap(screen.findViewById(R.id.authCodeContinueBtn));
        return screen;
    }

    @Test
    public void theSentCodeLetsTheCallThrough() {
        MCPSecureActivity secure = StartApp.login("vcode10", "Code#2026");
        // The expected code is read from the store's verification section, so the test follows
        // whatever code the server holds.
        enter(secure, server.getStore().section("verification").getAsJsonObject().get("code").getAsString());

        StartApp.waitUntil(() -> secure.getWindow().getDecorView().findViewWithTag("ssnLast4") != null);
        StartApp.printScreen("verification-code-done", secure);
    }

    @Test
    public void aWrongCodeIsRefused() {
        MCPSecureActivity secure = StartApp.login("vcode10", "Code#2026");
        View screen = enter(secure, "000000");

        String dialog = Steps.waitForMessage();
        assertTrue(dialog, dialog.contains("not valid"));
        // The ssnLast4 view belongs to the screen reached after verification, so its absence shows
        // the wrong code did not get through.
        assertNull(secure.getWindow().getDecorView().findViewWithTag("ssnLast4"));
    }
}
