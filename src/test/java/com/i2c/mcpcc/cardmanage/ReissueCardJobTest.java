/*
 * Logs in as its own user, so the card being replaced is not shared with other tests, and opens
 * m_BlockCard. It drives row 1 of the action list through ReissueCardShipMethods, back to the
 * list, then on to ReissueCardConfirmation and ReissueCardSuccess. The chosen method comes back to
 * the same list screen, so the row and its btnContinue are read again from the RecyclerView kept
 * from before. After the success screen it reads the user's cards from the server's store, where
 * the first entry is the old card and the last is the one just issued. It checks both cards, the
 * screen texts and the new card's balance.
 */
package com.i2c.mcpcc.cardmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.block_reissue.fragments.BlockReissueCard;
import com.i2c.mcpcc.block_reissue.fragments.ReissueCardConfirmation;
import com.i2c.mcpcc.block_reissue.fragments.ReissueCardShipMethods;
import com.i2c.mcpcc.block_reissue.fragments.ReissueCardSuccess;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.BaseWidgetView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.StandInServer;

/**
 * Reissuing a card from the start (the stand-in's user tlane06, whose card only this test replaces):
 * the damaged-card row of m_BlockCard, a shipping method picked from its list, the confirmation,
 * and the success screen with the new card the stand-in issued (its number kept, its shipping method).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class ReissueCardJobTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void reissueADamagedCardWithAShippingMethod() {
        MCPSecureActivity secure = StartApp.login("tlane06", "Card#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_BlockCard");
        // The list is kept from the first screen and used again after the shipping-method screen
        // returns.
        RecyclerView actions = StartApp.waitForScreen(module, BlockReissueCard.class).getView().findViewById(R.id.rvActions);
        // the list is built again once the card's designs, fees and block confirmation have come back
        StartApp.waitUntil(() -> actions.getChildCount() > 1
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        // row 1: the first reissue reason (damaged card)
        StartApp.tap(actions.getChildAt(1));
        BaseWidgetView shipping = actions.getChildAt(1).findViewById(R.id.btn_shipping_method);
        StartApp.tap(shipping.getWidgetView());
        View methods = StartApp.waitForScreen(module, ReissueCardShipMethods.class).getView();
        RecyclerView list = methods.findViewById(R.id.rvShippingMethods);
        // Waits for more than one method so that row 1 exists; row 1 is the one the confirmation
        // later shows as Express.
        StartApp.waitUntil(() -> list.getChildCount() > 1);
        StartApp.tap(list.getChildAt(1));
        // Tapping the row only selects it; btnSelectShippingMethod sends the choice back to the
        // list.
        StartApp.tap(methods.findViewById(R.id.btnSelectShippingMethod));

        // Back on BlockReissueCard, row 1 holds the chosen method, so its continue leads to the
        // confirmation.
        StartApp.waitForScreen(module, BlockReissueCard.class);
        BaseWidgetView continueButton = actions.getChildAt(1).findViewById(R.id.btnContinue);
        StartApp.tap(continueButton.getWidgetView());
        View confirm = StartApp.waitForScreen(module, ReissueCardConfirmation.class).getView();
        List<String> review = StartApp.printScreen("m_BlockCard reissue review", secure);
        // Express must be a text of its own; 30.0 is looked for in the joined texts and is the
        // 10.00 reissue fee plus the 20.00 express fee.
        assertTrue(review.toString(), review.contains("Express") && review.toString().contains("30.0"));
        StartApp.tap(confirm.findViewById(com.i2c.mobile.R.id.btnSubmit));
        StartApp.waitForScreen(module, ReissueCardSuccess.class);
        List<String> texts = StartApp.printScreen("m_BlockCard reissue success", secure);

        JsonArray cards = server.getStore().cards(server.getStore().user("tlane06"));
        // The new card is appended, so the last entry is the one this reissue issued and entry 0
        // is the old one.
        JsonObject newCard = cards.get(cards.size() - 1).getAsJsonObject();
        // The replaced card's status is C after the reissue.
        assertEquals("C", cards.get(0).getAsJsonObject().get("statusCode").getAsString());
        // a damaged card's number stays the same; the new card goes by the method picked
        assertEquals(cards.get(0).getAsJsonObject().get("maskedCardNo"), newCard.get("maskedCardNo"));
        // EXP is the shipping code the store keeps for the Express method picked.
        assertEquals("EXP", newCard.get("shippingMethod").getAsString());
        assertTrue(texts.toString(), texts.contains("Your card is active."));
        // substring(12) keeps everything after index 11, which for a 16-character masked number is
        // its last four; the success screen must show them.
        assertTrue(newCard + " in " + texts, texts.toString().contains(newCard.get("maskedCardNo").getAsString().substring(12)));
        // the damaged card's reissue fee (10.00) and the express shipping's (20.00) are charged
        assertEquals("380.00", newCard.get("availableBalance").getAsString());
    }
}
