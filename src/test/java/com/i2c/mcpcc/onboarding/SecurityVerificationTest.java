package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertTrue;

import android.view.View;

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

/** Security verification (m_SecVrfction): the card's verification fields (from the stand-in) answered and checked; a wrong answer is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SecurityVerificationTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    private static String answer(MCPSecureActivity secure, String dateOfBirth, String ssnLast4) {
        View screen = StartApp.currentScreen(StartApp.openTask(secure, "m_SecVrfction")).getView();
        StartApp.waitUntil(() -> screen.findViewWithTag("ssnLast4") != null);
        StartApp.type(screen.findViewWithTag("dateOfBirth"), dateOfBirth);
        StartApp.type(screen.findViewWithTag("ssnLast4"), ssnLast4);
        StartApp.type(secure.findViewById(R.id.edtMobileNumber), "2125550147");
        StartApp.type(secure.findViewById(R.id.edtEmail), "jane.doe@example.com");
        StartApp.tap(secure.findViewById(R.id.btnContinue));
        return Steps.waitForMessage();
    }

    @Test
    public void verifiesTheCardsDetails() {
        JsonObject expected = server.getStore().user(StartApp.USER_ID).getAsJsonObject("securityVerification");
        MCPSecureActivity secure = StartApp.login();
        String dialog = answer(secure, expected.get("dateOfBirth").getAsString(), expected.get("ssnLast4").getAsString());
        assertTrue(dialog, dialog.contains("Your details have been verified."));
    }

    @Test
    public void aWrongAnswerIsRefused() {
        MCPSecureActivity secure = StartApp.login();
        String dialog = answer(secure, "01/01/2000", "0000");
        assertTrue(dialog, dialog.contains("do not match our records"));
    }
}
