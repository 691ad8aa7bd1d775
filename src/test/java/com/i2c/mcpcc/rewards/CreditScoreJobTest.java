/*
 * Checks the My Cards credit score cell for two users: one whose login answer carries a score, and
 * one whose does not. loginOption swaps the loginOption value in the store's preLogin section and
 * returns the old value. The first test changes it only around login and puts it back in finally,
 * so later logins in the class see the usual value. The second test uses the default login and
 * expects the cell to be GONE.
 */
package com.i2c.mcpcc.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.mycard.fragments.MyCards;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Credit score from the start: a user whose login answer carries a credit score sees its grade in the My Cards
 * screen's credit score cell; a user without one sees no cell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class CreditScoreJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** The program's login option in the prelogin answer (the stand-in's preLogin setting). */
    private static String loginOption(String option) throws Exception {
        // Reads the preLogin section, changes loginOption, and writes it back with putSection so
        // the server's next prelogin answer carries the new option.
        JsonObject preLogin = StartApp.startServer().getStore().section("preLogin").getAsJsonObject();
        // The earlier value is returned so the caller can restore it.
        String before = preLogin.get("loginOption").getAsString();
        preLogin.addProperty("loginOption", option);
        StartApp.startServer().getStore().putSection("preLogin", preLogin);
        return before;
    }

    @Test
    public void theCreditScoreGradeShowsOnMyCards() throws Exception {
        // login option 4: the app signs in with loginUser, then asks home.action for the dashboard data with the score
        String before = loginOption("4");
        MCPSecureActivity secure;
        try {
            secure = StartApp.login("kcole05", "Credit#2025");
        } finally {
            // Restoring in finally puts the option back even if login throws.
            loginOption(before);
        }
        ModuleContainer module = StartApp.openTask(secure, "m_MyCards");
        MyCards screen = StartApp.waitForScreen(module, MyCards.class);
        View cell = screen.getView().findViewById(R.id.creditScoreView);
        // The score arrives after the screen shows, so the test waits for the cell to become
        // visible before reading its texts.
        StartApp.waitUntil(() -> cell.getVisibility() == View.VISIBLE);
        System.out.println("CreditScoreCell: " + StartApp.texts(cell));
        // 712 lies in the band 670-740 of the credit_score limits: the third grade
        assertTrue(StartApp.texts(cell).toString(), StartApp.texts(cell).contains("Good"));
    }

    @Test
    public void noCreditScoreCellWithoutAScore() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_MyCards");
        MyCards screen = StartApp.waitForScreen(module, MyCards.class);
        // Pending work runs first, so the GONE check sees the cell after the screen has loaded
        // rather than only its starting state.
        StartApp.idle();
        assertEquals(View.GONE, screen.getView().findViewById(R.id.creditScoreView).getVisibility());
    }
}
