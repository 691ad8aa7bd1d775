package com.i2c.mcpcc.bankift;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.ButtonWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * Choose a transfer direction (m_ManageTransfer): Continue stays off until a direction is picked;
 * "card to bank" opens the transfer-to-bank module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ManageTransferTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void cardToBankOpensTransferToBank() {
        MCPSecureActivity secure = StartApp.login();
        Tasks.open(secure, "m_ManageTransfer", R.id.mngTrnsfrContinue);
        StartApp.printScreen("manage-transfer", secure);
        ButtonWidget next = (ButtonWidget) Tasks.widget(secure, R.id.mngTrnsfrContinue);
        Tasks.tap(next);
        assertNull("Continue went on without a direction", secure.findViewById(R.id.c2bContBtn));

        Tasks.widget(secure, R.id.mngTrnsfrC2B).performClick();
        StartApp.idle();
        Tasks.tap(next);
        assertTrue("card to bank did not open the transfer-to-bank module", Tasks.openTasks(secure).contains("m_WithdrawFunds"));
    }
}
