package com.i2c.mcpcc.cardmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mcpcc.upgradecard.fragments.CardUpgReview;
import com.i2c.mcpcc.upgradecard.fragments.CardUpgSelectProgram;
import com.i2c.mcpcc.upgradecard.fragments.CardUpgSuccess;
import com.i2c.mobile.base.customview.AnimateViewPager;
import com.i2c.mobile.base.widget.BaseWidgetView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import server.StandInServer;

/**
 * Upgrading the card's program from the start (the stand-in's user cmoss11, whose Basic Debit card
 * may move to two other programs): the programs are offered, the second one picked, its review shows
 * it and the upgrade moves the card to it at the stand-in; a card whose program has nothing to move to
 * gets the empty screen without Continue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UpgradeCardJobTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void upgradeMovesTheCardToThePickedProgram() {
        JsonObject card = server.getStore().cards(server.getStore().user("cmoss11")).get(0).getAsJsonObject();
        MCPSecureActivity secure = StartApp.login("cmoss11", "Card#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_UpgradeCard");
        View select = StartApp.waitForScreen(module, CardUpgSelectProgram.class).getView();
        AnimateViewPager programs = select.findViewById(R.id.otherProductcardProgramViewPager);
        StartApp.waitUntil(() -> programs.getAdapter() != null && programs.getChildCount() == 2);
        StartApp.printScreen("m_UpgradeCard", secure);
        // the programs in the order of their ids: the second is Premier Debit (5103)
        StartApp.tap(programs.getChildAt(1).findViewById(R.id.cardProgramImg));
        StartApp.tap(select.findViewById(R.id.btnContinue));
        View review = StartApp.waitForScreen(module, CardUpgReview.class).getView();
        List<String> reviewed = StartApp.printScreen("m_UpgradeCard review", secure);
        assertTrue(reviewed.toString(), StartApp.texts(review).contains("Premier Debit"));
        StartApp.tap(review.findViewById(R.id.btnProceed));
        StartApp.waitForScreen(module, CardUpgSuccess.class);
        List<String> texts = StartApp.printScreen("m_UpgradeCard success", secure);
        assertTrue(texts.toString(), texts.contains("Your card has moved to its new program."));
        assertEquals("5103", card.get("cardProgramId").getAsString());
    }

    @Test
    public void aProgramWithNothingToMoveToShowsNoPrograms() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_UpgradeCard");
        View select = StartApp.waitForScreen(module, CardUpgSelectProgram.class).getView();
        BaseWidgetView empty = select.findViewById(R.id.noUpgradeCardContainer);
        StartApp.waitUntil(() -> empty.getWidgetView().getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, select.findViewById(R.id.detailViewLayout).getVisibility());
        assertEquals(View.GONE, ((BaseWidgetView) select.findViewById(R.id.btnContinue)).getWidgetView().getVisibility());
    }
}
