/*
 * Checks that a call held back for security questions goes through once they are answered. answer
 * opens security verification and waits for the questions module the app opens on its own. It
 * compares each question shown with the user's saved ones in the server store and types the given
 * answers into fields tagged 100 upwards. Right answers must bring up the verification form; wrong
 * ones must bring a refusal message with that form absent.
 */
package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonArray;
import com.i2c.mcpcc.UserAdditionalAuthentication.fragments.UserAdditionalAuth;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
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

import server.StandInServer;

/**
 * Extra authentication (m_AddAuth): the stand-in asks sbell09 to answer the security questions
 * (ADAUH) before security verification loads; the app opens UserAdditionalAuth from
 * App.interceptorCallBack and sends the call again with the answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class AdditionalAuthTest {

    private static final String USER = "sbell09";
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    /** Opens security verification, which the stand-in holds back for the questions; answers them. */
    private static void answer(MCPSecureActivity secure, String... answers) {
        StartApp.openTask(secure, "m_SecVrfction");
        // The questions module is opened by the app, not by this test, so it is polled for before
        // use.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_AddAuth") != null);
        ModuleContainer auth = StartApp.module(secure, "m_AddAuth");
        View screen = StartApp.waitForScreen(auth, UserAdditionalAuth.class).getView();
        // The saved questions drive the loop, so answers must hold at least as many entries as
        // there are saved questions, or the array index fails.
        JsonArray saved = server.getStore().user(USER).getAsJsonArray("secretAnswers");
        for (int i = 0; i < saved.size(); i++) {
            String question = saved.get(i).getAsJsonObject().getAsJsonObject("question").get("questionDesc").getAsString();
            // The screen's texts are also the failure message, so a missing question shows what
            // was there.
            assertTrue(StartApp.texts(screen).toString(), StartApp.texts(screen).toString().contains(question));
            // Fields are found by tag: the first question's is 100 and the second's is 101.
            StartApp.type(screen.findViewWithTag(String.valueOf(100 + i)), answers[i]);
        }
        StartApp.tap(screen.findViewById(R.id.authCodeContinueBtn));
    }

    @Test
    public void theAnsweredQuestionsLetTheCallThrough() {
        MCPSecureActivity secure = StartApp.login(USER, "Secure#2026");
        JsonArray saved = server.getStore().user(USER).getAsJsonArray("secretAnswers");
        // Reads the first two saved answers, so this user must have two questions on record.
        answer(secure, saved.get(0).getAsJsonObject().get("answer").getAsString(), saved.get(1).getAsJsonObject().get("answer").getAsString());

        // the verification form the held-back call brings
        StartApp.waitUntil(() -> secure.getWindow().getDecorView().findViewWithTag("ssnLast4") != null);
        StartApp.printScreen("additional-auth-done", secure);
    }

    @Test
    public void aWrongAnswerIsRefused() {
        MCPSecureActivity secure = StartApp.login(USER, "Secure#2026");
        answer(secure, "Nobody", "Nowhere");

        String dialog = Steps.waitForMessage();
        assertTrue(dialog, dialog.contains("not correct"));
        // The form's tagged field must not exist, which shows the held-back call did not go
        // through.
        assertTrue(secure.getWindow().getDecorView().findViewWithTag("ssnLast4") == null);
    }
}
