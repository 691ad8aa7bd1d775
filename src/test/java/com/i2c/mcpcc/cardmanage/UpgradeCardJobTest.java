package com.i2c.mcpcc.cardmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mcpcc.upgradecard.fragments.CardUpgAddressInfo;
import com.i2c.mcpcc.upgradecard.fragments.CardUpgChangePrgSuccess;
import com.i2c.mcpcc.upgradecard.fragments.CardUpgIdentityInfo;
import com.i2c.mcpcc.upgradecard.fragments.CardUpgOrderPlastic;
import com.i2c.mcpcc.upgradecard.fragments.CardUpgPersonalInfo;
import com.i2c.mcpcc.upgradecard.fragments.CardUpgReview;
import com.i2c.mcpcc.upgradecard.fragments.CardUpgSelectProgram;
import com.i2c.mcpcc.upgradecard.fragments.CardUpgSuccess;
import com.i2c.mcpcc.upgradecard.shippingmethods.fragments.CardUpgShippingMethods;
import com.i2c.mobile.base.customview.AnimateViewPager;
import com.i2c.mobile.base.widget.BaseWidgetView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

import server.StandInServer;

/**
 * Upgrading the card's program from the start (the stand-in's user cmoss11, whose Basic Debit card
 * may move to two other programs): the programs are offered, the second one picked, its review shows
 * it and the upgrade moves the card to it at the stand-in; a card whose program has nothing to move to
 * gets the empty screen without Continue. A program that asks the holder's details again and comes with a new
 * card (user lreed12): personal details, identification (an SSN its confirmation does not match is refused),
 * address, the new card's shipping method picked on its own screen, review and the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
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
        // the change of program's fee (15.00) is charged
        assertEquals("195.00", card.get("availableBalance").getAsString());
    }

    @Test
    public void upgradeWithTheHoldersDetailsAndANewCard() {
        JsonObject card = server.getStore().cards(server.getStore().user("lreed12")).get(0).getAsJsonObject();
        MCPSecureActivity secure = StartApp.login("lreed12", "Card#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_UpgradeCard");
        View select = StartApp.waitForScreen(module, CardUpgSelectProgram.class).getView();
        // the one program is picked by the screen itself
        StartApp.waitUntil(() -> select.findViewById(R.id.hoverSelection) != null
                && select.findViewById(R.id.hoverSelection).getVisibility() == View.VISIBLE);
        StartApp.tap(select.findViewById(R.id.btnContinue));
        View personal = StartApp.waitForScreen(module, CardUpgPersonalInfo.class).getView();
        StartApp.printScreen("m_UpgradeCard personal", secure);
        StartApp.tap(personal.findViewById(R.id.btnContinue));

        View identity = StartApp.waitForScreen(module, CardUpgIdentityInfo.class).getView();
        StartApp.type(identity.findViewWithTag("ssn"), "123453307");
        StartApp.type(identity.findViewWithTag("mblConfirmSocialSecurityNo"), "123453370");
        StartApp.tap(identity.findViewById(R.id.btnContinue));
        List<String> refused = StartApp.printScreen("m_UpgradeCard identity refused", secure);
        assertTrue(refused.toString(), refused.contains("Social Security Numbers do not match."));
        assertTrue(StartApp.currentScreen(module) instanceof CardUpgIdentityInfo);
        // a button takes one tap a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StartApp.type(identity.findViewWithTag("mblConfirmSocialSecurityNo"), "123453307");
        StartApp.tap(identity.findViewById(R.id.btnContinue));

        View address = StartApp.waitForScreen(module, CardUpgAddressInfo.class).getView();
        StartApp.printScreen("m_UpgradeCard address", secure);
        StartApp.tap(address.findViewById(R.id.btnContinue));
        View plastic = StartApp.waitForScreen(module, CardUpgOrderPlastic.class).getView();
        StartApp.tap(plastic.findViewById(R.id.shippingMethodContainer));
        ModuleContainer methods = StartApp.module(secure, "m_UpgradeCardShipMth");
        RecyclerView list = StartApp.waitForScreen(methods, CardUpgShippingMethods.class).getView().findViewById(R.id.shippingMthdRecyclerView);
        StartApp.waitUntil(() -> list.getChildCount() == 2);
        StartApp.tap(list.getChildAt(1).findViewById(R.id.recyclerViewContainer));
        StartApp.printScreen("m_UpgradeCardShipMth", secure);
        StartApp.tap(methods.getView().findViewById(R.id.btnSelect));
        // Select hands the method back but leaves its screen open (it calls the screen's own back
        // hook, which does nothing): the user goes back
        secure.onBackPressed();
        StartApp.waitUntil(() -> StartApp.module(secure, "m_UpgradeCardShipMth") == null);
        StartApp.first(plastic.findViewById(R.id.sameAddressToggle), CompoundButton.class).performClick();
        StartApp.printScreen("m_UpgradeCard new card", secure);
        StartApp.tap(plastic.findViewById(R.id.continueBtn));

        View review = StartApp.waitForScreen(module, CardUpgReview.class).getView();
        List<String> reviewed = StartApp.printScreen("m_UpgradeCard review", secure);
        assertTrue(reviewed.toString(), reviewed.contains("Gold Prepaid") && reviewed.contains("Express") && reviewed.toString().contains("45.00"));
        StartApp.tap(review.findViewById(R.id.btnProceed));
        StartApp.waitForScreen(module, CardUpgChangePrgSuccess.class);
        StartApp.printScreen("m_UpgradeCard new card ordered", secure);
        // the new card's fee (25.00) and its express shipping (20.00) are charged
        assertEquals("45.00", card.get("availableBalance").getAsString());
        assertEquals("5202", card.get("cardProgramId").getAsString());
        assertEquals("2", card.getAsJsonObject("plasticOrder").get("shippingMethod").getAsString());
        assertEquals("14 Harbor Rd", card.getAsJsonObject("plasticOrder").get("addressLine1").getAsString());
    }

    /** The screen is drawn empty while the programs load: once they show, the other steps' titles have the module's colour again (user hmoss17). */
    @Test
    public void theOtherStepsTitlesShowOnceTheProgramsAreIn() {
        MCPSecureActivity secure = StartApp.login("hmoss17", "Card#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_UpgradeCard");
        View select = StartApp.waitForScreen(module, CardUpgSelectProgram.class).getView();
        StartApp.waitUntil(() -> select.findViewById(R.id.detailViewLayout).getVisibility() == View.VISIBLE);
        TextView review = (TextView) ((RecyclerView) secure.findViewById(com.i2c.mobile.R.id.vpTabs)).getChildAt(1);
        assertEquals("Review Upgrade", review.getText().toString());
        assertEquals(Color.parseColor("#9E9E9E"), review.getCurrentTextColor());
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
