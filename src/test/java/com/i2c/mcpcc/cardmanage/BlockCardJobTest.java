/*
 * Runs m_BlockCard twice in one test through blockRowToSuccess, first to block and then to
 * unblock, logging in again before the second run. The helper waits for the action list to settle,
 * expands row 0 and continues, confirms, and returns the printed success texts. The test checks
 * those texts and reads the first balance from FundingJobsTest before and after the block. The
 * block costs a fixed 5.00, so the expected balance is the earlier one minus 5.00.
 */
package com.i2c.mcpcc.cardmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.block_reissue.fragments.BlockCardConfirmation;
import com.i2c.mcpcc.block_reissue.fragments.BlockCardSuccess;
import com.i2c.mcpcc.block_reissue.fragments.BlockReissueCard;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.funding.FundingJobsTest;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.BaseWidgetView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

/**
 * Blocking a card from the start: the block row of the task's list with the program's fee, its
 * confirmation, and the success screen once the stand-in has blocked the card for that fee; then
 * unblocking it the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class BlockCardJobTest {

    @BeforeClass
    public static void server() throws Exception {
        // The returned server is not kept; every check goes through the app's screens and
        // FundingJobsTest.balance.
        StartApp.startServer();
    }

    @Test
    public void blockCardThenUnblockIt() {
        MCPSecureActivity secure = StartApp.login();
        // Read before the block, so the fee is measured as a difference whatever the starting
        // balance.
        BigDecimal before = FundingJobsTest.balance(0);
        List<String> blocked = blockRowToSuccess(secure);
        assertTrue(blocked.toString(), blocked.contains("Your card has been blocked."));
        // BigDecimal.equals compares scale too, so for example 100.00 less 5.00 must come back as
        // 95.00, not 95.0.
        assertEquals(before.subtract(new BigDecimal("5.00")), FundingJobsTest.balance(0));
        // the same task on the blocked card unblocks it (and gives the other tests their card back)
        List<String> unblocked = blockRowToSuccess(StartApp.login());
        // The same helper reaches the success screen either way; only its message tells block from
        // unblock.
        assertTrue(unblocked.toString(), unblocked.contains("Your card is active."));
    }

    /** Opens m_BlockCard, expands its block row, continues, confirms; returns the success screen's texts. */
    private static List<String> blockRowToSuccess(MCPSecureActivity secure) {
        // Opens the task on the given session, so the second call finds the card as the first call
        // left it.
        ModuleContainer module = StartApp.openTask(secure, "m_BlockCard");
        View list = StartApp.waitForScreen(module, BlockReissueCard.class).getView();
        RecyclerView actions = list.findViewById(R.id.rvActions);
        // the list is built again once the card's designs, fees and block confirmation have come back
        StartApp.waitUntil(() -> actions.getChildCount() > 0
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        // Row 0 is the block row; tapping it expands it to show its fee and btnContinue.
        StartApp.tap(actions.getChildAt(0));
        // The expanded row must show the program's 5.00 fee before the test continues.
        assertTrue(StartApp.texts(actions.getChildAt(0)).toString(), StartApp.texts(actions.getChildAt(0)).toString().contains("5.00"));
        BaseWidgetView continueButton = actions.getChildAt(0).findViewById(R.id.btnContinue);
        // The tap goes to the inner view returned by getWidgetView, not to the BaseWidgetView
        // holder.
        StartApp.tap(continueButton.getWidgetView());
        View confirm = StartApp.waitForScreen(module, BlockCardConfirmation.class).getView();
        // the confirmation's button takes its click on the widget's holder (BlockCardConfirmation.onClick)
        StartApp.tap(confirm.findViewById(com.i2c.mobile.R.id.btnSubmit));
        StartApp.waitForScreen(module, BlockCardSuccess.class);
        // Texts are read only once BlockCardSuccess is current, so the caller's message check sees
        // that screen.
        return StartApp.printScreen("m_BlockCard success", secure);
    }
}
