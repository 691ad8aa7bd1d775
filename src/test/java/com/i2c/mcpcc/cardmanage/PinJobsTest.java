package com.i2c.mcpcc.cardmanage;

import static org.junit.Assert.assertTrue;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.revealpin.fragments.RevealPinSuccess;
import com.i2c.mcpcc.sendpin.fragments.SendPinSuccess;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mcpcc.unlockpin.fragments.UnlockPinSuccess;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

/**
 * The PIN jobs from the start: log in, open the menu task; the card's PIN (kept by the stand-in)
 * is revealed, sent to the phone or unlocked for the card the module loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PinJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void revealPinShowsTheCardsPin() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_RevealPin");
        StartApp.printScreen("m_RevealPin", secure);
        StartApp.waitForScreen(module, RevealPinSuccess.class);
        List<String> texts = StartApp.printScreen("m_RevealPin success", secure);
        assertTrue(texts.toString(), texts.contains("1234"));
    }

    @Test
    public void sendPinReachesItsSuccessScreen() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_SendPin");
        StartApp.waitForScreen(module, SendPinSuccess.class);
        List<String> texts = StartApp.printScreen("m_SendPin success", secure);
        assertTrue(texts.toString(), texts.contains("The PIN of your card is on its way to your phone."));
    }

    @Test
    public void resetPinUnlocksTheCardsPin() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_UnlockPin");
        StartApp.waitForScreen(module, UnlockPinSuccess.class);
        List<String> texts = StartApp.printScreen("m_UnlockPin success", secure);
        assertTrue(texts.toString(), texts.contains("The PIN of your card is unlocked."));
    }
}
