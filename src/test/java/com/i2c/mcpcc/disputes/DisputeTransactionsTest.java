package com.i2c.mcpcc.disputes;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.disputetransactions.fragments.DisputeReason;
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
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Several of the card activity's transactions disputed at once (dwest09's card: two debits with a
 * dispute, two that may still be disputed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DisputeTransactionsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    private static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void twoPickedDebitsOpenTheDisputeOfTheirTransactions() {
        MCPSecureActivity secure = StartApp.login(DisputeCaseActionsTest.USER, DisputeCaseActionsTest.PASSWORD);
        StartApp.openTask(secure, "m_TransHistory");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Fuel Stop"));
        View root = secure.getWindow().getDecorView();
        // the card's disputable debits switch the list to selection mode
        StartApp.tap(DisputeCaseActionsTest.visible(root, com.i2c.mcpcc.lascoV32.R.id.llDisputeTrans));
        StartApp.waitUntil(() -> all(root, com.i2c.mcpcc.lascoV32.R.id.btnCheckBox).size() >= 2);
        StartApp.printScreen("selection mode", secure);
        List<View> boxes = all(root, com.i2c.mcpcc.lascoV32.R.id.btnCheckBox);
        StartApp.tap(boxes.get(boxes.size() - 1));
        StartApp.tap(boxes.get(boxes.size() - 2));
        StartApp.tap(DisputeCaseActionsTest.visible(root, com.i2c.mcpcc.lascoV32.R.id.btnDisputeSelectedTrans));
        StartApp.waitUntil(() -> StartApp.module(secure, "m_LogDisputeTemp") != null);
        ModuleContainer module = StartApp.module(secure, "m_LogDisputeTemp");
        // the picked debits' dispute opens on the card's dispute types, from the stand-in
        StartApp.waitForScreen(module, DisputeReason.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("BL"));
        List<String> texts = StartApp.printScreen("m_LogDisputeTemp", secure);
        assertTrue(texts.toString(), texts.contains("FR"));
    }
}
