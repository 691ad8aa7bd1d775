/*
 * Checks the transfer-direction choice of m_ManageTransfer. A Continue tapped before any direction
 * is picked must leave m_WithdrawFunds unopened. After Transfer to Bank is picked, Continue must
 * open that module. The server is started once for the class and not kept, since the test reads
 * nothing from the store.
 */
package com.i2c.mcpcc.bankift;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.i2c.mcpcc.activity.MCPSecureActivity;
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

/**
 * Choose a transfer direction (m_ManageTransfer): Continue does nothing until a direction is
 * picked; "Transfer to Bank" (the card-to-bank option, named after its menu item) opens that module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class ManageTransferTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void cardToBankOpensTransferToBank() {
        MCPSecureActivity secure = StartApp.login();
        StartApp.openTask(secure, "m_ManageTransfer");
        StartApp.printScreen("manage-transfer", secure);

        StartApp.tapText(secure, "Continue");
        // Checked at once: with no direction picked, no module is opened.
        assertNull("Continue went on without a direction", StartApp.module(secure, "m_WithdrawFunds"));

        StartApp.tapText(secure, "Transfer to Bank");
        StartApp.tapText(secure, "Continue");
        // The module opens after the tap, so it is waited for before the assertion.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_WithdrawFunds") != null);
        assertNotNull(StartApp.module(secure, "m_WithdrawFunds"));
    }
}
