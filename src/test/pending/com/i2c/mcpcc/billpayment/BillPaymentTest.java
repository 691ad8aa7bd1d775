package com.i2c.mcpcc.billpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.i2c.mcpcc.activity.MCPSecureActivity;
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

import java.util.List;

/**
 * Bill payment from the start: the user's payees come from the stand-in (m_MyPayee), and the pay
 * bill screen of m_BillPay opens on the user's card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BillPaymentTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void myPayeesListsTheStandInPayees() {
        MCPSecureActivity dashboard = StartApp.login();
        ModuleContainer module = StartApp.openTask(dashboard, "m_MyPayee");
        assertEquals("MyPayee", StartApp.currentScreen(module).getClass().getSimpleName());
        StartApp.waitUntil(() -> StartApp.screenTexts(dashboard).toString().contains("City Power"));
        List<String> texts = StartApp.printScreen("m_MyPayee", dashboard);
        assertTrue(texts.toString(), texts.toString().contains("Metro Water"));
    }

    @Test
    public void payBillOpensOnItsFirstScreen() {
        MCPSecureActivity dashboard = StartApp.login();
        ModuleContainer module = StartApp.openTask(dashboard, "m_BillPay");
        StartApp.printScreen("m_BillPay", dashboard);
        assertEquals("PayBill", StartApp.currentScreen(module).getClass().getSimpleName());
    }
}
