/*
 * Logs in, opens m_ACHList and checks that the list shows an account's masked number and holds
 * exactly one row per account in the user's store record. The server is started once for the class
 * in server() and read again for the expected count.
 */
package com.i2c.mcpcc.bankift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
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

import java.util.List;

import server.StandInServer;

/**
 * Bank accounts (m_ACHList): the user's ACH accounts from the stand-in, shown with their bank and
 * the last digits of the account number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class BankAccountsTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void listsBankAccounts() {
        MCPSecureActivity secure = StartApp.login();
        StartApp.openTask(secure, "m_ACHList");
        // A known bank name marks the list as loaded before its texts are read.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("First Federal Bank"));
        List<String> texts = StartApp.printScreen("bank-accounts", secure);
        // *** 6789 is the short masked form the list gives a stored account.
        assertTrue(texts.contains("*** 6789"));
        RecyclerView accounts = secure.findViewById(R.id.myBankAccountsView);
        // Rows are counted through the adapter, not the views, so rows scrolled out of sight still
        // count.
        assertEquals(server.getStore().user(StartApp.USER_ID).getAsJsonObject("bankIft")
                .getAsJsonArray("achAccounts").size(), accounts.getAdapter().getItemCount());
    }
}
