package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.checkdeposit.fragments.CheckDeposit;
import com.i2c.mcpcc.loadfundsinglecurrency.fragments.LoadFndsAmtInput;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.sharefunds.fragments.C2cTransfer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.NumberInputWidget;

import java.util.Locale;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * Funding jobs from the start: login, the menu task, its screen against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FundingJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** The check deposit reads its accepted formats from the stand-in and goes on only with an amount and both sides. */
    @Test
    public void checkDepositNeedsTheAmountAndBothSidesOfTheCheck() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_RemoteCheckDeposit");
        CheckDeposit screen = StartApp.waitForScreen(module, CheckDeposit.class);
        Object formats = CacheManager.getInstance().getWidgetData().get("$file_formats$");
        assertNotNull("the stand-in's check deposit info", formats);
        assertTrue(formats.toString(), !formats.toString().isEmpty());

        StartApp.tap(screen.getView().findViewById(R.id.btnContinue));
        assertEquals(CheckDeposit.class, StartApp.currentScreen(module).getClass());

        StartApp.type(screen.getView().findViewById(R.id.txtAmount), "125.00");
        StartApp.tap(screen.getView().findViewById(R.id.btnContinue));
        assertEquals("no pictures of the check yet", CheckDeposit.class, StartApp.currentScreen(module).getClass());
    }

    /** Card to card transfer starts from the user's card the stand-in sent and does not go on without an amount. */
    @Test
    public void cardToCardTransferStartsFromTheUsersCardAndWaitsForTheAmount() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_ShareTransfer");
        C2cTransfer screen = StartApp.waitForScreen(module, C2cTransfer.class);
        String texts = StartApp.screenTexts(secure).toString();
        // the balance the stand-in holds now (other tests in the run may have moved money)
        assertTrue(texts, texts.contains("$" + String.format(Locale.US, "%,.2f", StartApp.startServer().getStore().cards(StartApp.startServer().getStore().user(StartApp.USER_ID)).get(0).getAsJsonObject().get("availableBalance").getAsDouble())));

        StartApp.tap(screen.getView().findViewById(R.id.btnContinue));
        assertEquals(C2cTransfer.class, StartApp.currentScreen(module).getClass());
    }

    /** Load funds to the card: its amount widget takes the amount; continue does not go on before the agreement is accepted. */
    @Test
    public void loadFundsTakesTheAmountAndWaitsForTheAgreement() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_LoadBlncCard");
        LoadFndsAmtInput screen = StartApp.waitForScreen(module, LoadFndsAmtInput.class);
        StartApp.type(screen.getView().findViewById(R.id.amountInputWgt), "50.00");
        assertEquals("50.00", ((NumberInputWidget) ((BaseWidgetView) screen.getView().findViewById(R.id.amountInputWgt)).getWidgetView()).getInputText());
        StartApp.tap(screen.getView().findViewById(R.id.btnContinue));
        assertEquals(LoadFndsAmtInput.class, StartApp.currentScreen(module).getClass());
    }
}
