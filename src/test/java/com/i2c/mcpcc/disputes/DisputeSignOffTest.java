/*
 * Drives a disputed case's sign-off through the real screens, then checks what the server started
 * in `@BeforeClass` stored. Each test logs in and opens the disputed cases list. It enters one
 * case's details through its View transaction button, shows the case's transactions and opens the
 * Sign off tab. The first case accepts a confirmed sign-off. The store must then hold the case's
 * sign-off status and a sign-off flag on every one of its transactions. The second case is refused
 * with a dialog because its due date has passed.
 */
package com.i2c.mcpcc.disputes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.disputedcases.fragments.DisputeCaseDetail;
import com.i2c.mcpcc.history.ThreeDSecureTest;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A disputed case's sign-off from its details (gwood11: case 1201 waits for its sign-off, case 1202's
 * sign-off due date has passed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class DisputeSignOffTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** The case's details from the cases list (its View transaction button), its transactions shown, the Sign off tab tapped. */
    private static DisputeCaseDetail tapSignOffOfCase(MCPSecureActivity secure, int index, String amount) {
        // The wait for "Case 1202" means the whole list has loaded before the buttons are
        // collected. Index 0 and 1 then follow the buttons' order in the view tree.
        ModuleContainer module = StartApp.openTask(secure, "m_ManageDisputeCases");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Case 1202"));
        List<View> buttons = new ArrayList<>();
        DisputeCaseActionsTest.collect(secure.getWindow().getDecorView(), R.id.btn_view_transaction, buttons);
        StartApp.tap(buttons.get(index));
        DisputeCaseDetail detail = StartApp.waitForScreen(module, DisputeCaseDetail.class);
        // The case's amount appearing shows that its transactions have arrived. Only after that is
        // the summary tapped.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains(amount));
        StartApp.tap(DisputeCaseActionsTest.visible(detail.getView(), R.id.vw_trans_summary));
        // The Sign off tab exists only after the summary is opened, so it is polled for rather
        // than tapped straight away.
        StartApp.waitUntil(() -> DisputeCaseActionsTest.visible(detail.getView(), R.id.tabBtnSignOff) != null);
        StartApp.tap(DisputeCaseActionsTest.visible(detail.getView(), R.id.tabBtnSignOff));
        return detail;
    }

    @Test
    public void aCaseIsSignedOff() throws Exception {
        MCPSecureActivity secure = StartApp.login("gwood11", "Dispute#2026");
        DisputeCaseDetail detail = tapSignOffOfCase(secure, 0, "$27.50");
        // Submit comes from the shared `com.i2c.mobile` resources, not the app's own R, because
        // the button lives in that layout.
        StartApp.tap(DisputeCaseActionsTest.visible(detail.getView(), com.i2c.mobile.R.id.btnSubmit));
        StartApp.waitUntil(() -> ThreeDSecureTest.dialogShows("Sign off the selected transactions of this case?"));
        StartApp.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        StartApp.waitUntil(() -> ThreeDSecureTest.dialogShows("Your case has been signed off. Credit is due by Dec 30, 2026."));
        StartApp.printScreen("case signed off", secure);
        // Scans every case and keeps the last one whose caseNo is "1201". If none matches, item
        // stays null and the next assertion fails with a NullPointerException.
        JsonObject item = null;
        for (JsonElement element : StartApp.startServer().getStore().user("gwood11").getAsJsonArray("disputeCases")) {
            if ("1201".equals(element.getAsJsonObject().get("caseNo").getAsString())) {
                item = element.getAsJsonObject();
            }
        }
        // "S" is the case-level sign-off status. Every transaction of the case must also be marked
        // "Y".
        assertEquals("S", item.get("esignOffStatus").getAsString());
        for (JsonElement trans : item.getAsJsonArray("disputeTransList")) {
            assertEquals("Y", trans.getAsJsonObject().get("esignOffProvided").getAsString());
        }
    }

    @Test
    public void aCasePastItsSignOffDueDateIsNotSignedOff() {
        MCPSecureActivity secure = StartApp.login("gwood11", "Dispute#2026");
        // Index 1 is the second case, whose amount identifies it. The result is not needed because
        // the refusal comes as a dialog.
        tapSignOffOfCase(secure, 1, "$22.00");
        StartApp.waitUntil(() -> ThreeDSecureTest.dialogShows("The sign-off due date of this case has passed."));
        // The refusal dialog must also show a Close text.
        assertTrue(ThreeDSecureTest.dialogShows("Close"));
    }
}
