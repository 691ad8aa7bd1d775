package com.i2c.mcpcc.cardmanage;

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
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.BaseWidgetView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

/**
 * Blocking a card from the start: the block row of the task's list, its confirmation, and the
 * success screen once the stand-in has blocked the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BlockCardJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void blockCardConfirmsAndShowsTheBlockedCard() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_BlockCard");
        View list = StartApp.waitForScreen(module, BlockReissueCard.class).getView();
        RecyclerView actions = list.findViewById(R.id.rvActions);
        StartApp.waitUntil(() -> actions.getChildCount() > 0);
        View blockRow = actions.getChildAt(0);
        StartApp.tap(blockRow);
        BaseWidgetView continueButton = actions.getChildAt(0).findViewById(R.id.btnContinue);
        StartApp.tap(continueButton.getWidgetView());
        View confirm = StartApp.waitForScreen(module, BlockCardConfirmation.class).getView();
        BaseWidgetView submit = confirm.findViewById(com.i2c.mobile.R.id.btnSubmit);
        StartApp.tap(submit.getWidgetView());
        StartApp.waitForScreen(module, BlockCardSuccess.class);
        List<String> texts = StartApp.printScreen("m_BlockCard success", secure);
        assertTrue(texts.toString(), texts.contains("Your card has been blocked."));
    }
}
