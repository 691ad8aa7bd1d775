/*
 * Logs in against the server started once for the class, opens the m_VBVEnrollment task, and
 * checks the card list and the page one card leads to. The server's store supplies each card's
 * available balance, so the rows are checked against the data the app received. Tapping a row
 * moves the module container to the web view screen, whose url and parameters the test reads from
 * the container's data.
 */
package com.i2c.mcpcc.vbvEnrollment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mcpcc.vbvEnrollment.fragments.VBVEnrollment;
import com.i2c.mcpcc.vbvEnrollment.fragments.VBVEnrollmentWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import server.StandInServer;

/**
 * Verified-by-Visa enrollment: the user's cards, one chosen; its enrollment page (from the stand-in)
 * opens in the web view screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class VBVEnrollmentTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void cardChosenOpensItsEnrollmentPage() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_VBVEnrollment");
        StartApp.waitForScreen(module, VBVEnrollment.class);
        // The list fills after a request returns, so the test waits for one card's masked number
        // before reading the screen.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("4111 **** **** 7730"));
        List<String> cards = StartApp.printScreen("verified by visa", secure);
        assertTrue(cards.toString(), cards.contains("4111 **** **** 4821"));
        // each card's row shows that card's own balance
        ViewGroup list = StartApp.currentScreen(module).getView().findViewById(R.id.vbvEnrollmentRecycleView);
        List<String> texts = StartApp.texts(list);
        for (JsonElement card : server.getStore().cards(server.getStore().user(StartApp.USER_ID))) {
            // Every non-digit is stripped from both sides, so a balance matches whatever sign,
            // grouping or decimal point its row shows.
            String balance = card.getAsJsonObject().get("availableBalance").getAsString().replaceAll("\\D", "");
            assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.replaceAll("\\D", "").equals(balance)));
        }

        // the second card's row
        StartApp.tap(list.getChildAt(1).findViewById(R.id.bwvTopView));
        StartApp.waitForScreen(module, VBVEnrollmentWebView.class);
        StartApp.printScreen("enrollment page", secure);
        assertTrue(module.getData("url"), module.getData("url").endsWith("threeDSEnrollment.action"));
        // The parameters carry the card reference of the tapped row.
        assertEquals("cardReferenceNo=100000000002", module.getData("parameters"));
    }
}
