package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.passcode.fragments.PassCodeChange;
import com.i2c.mcpcc.passcode.fragments.PassCodeChange1;
import com.i2c.mcpcc.passcode.fragments.PassCodeChange2;
import com.i2c.mcpcc.passcode.fragments.PassCodeEnter;
import com.i2c.mcpcc.passcode.fragments.PassCodeReEnter;
import com.i2c.mcpcc.passcode.fragments.PassCodeSettings;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.util.EUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** App passcode (m_PassCode): switched on, entered twice on the keypad and kept; changed; a different second entry is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PassCodeTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** Switches the passcode on and enters the first passcode; returns the module on the confirm screen. */
    private static ModuleContainer enterFirst(MCPSecureActivity secure, String code) {
        ModuleContainer module = StartApp.openTask(secure, "m_PassCode");
        Steps.toggle(StartApp.currentScreen(module).getView().findViewById(R.id.passCodeToggle));
        keys(StartApp.waitForScreen(module, PassCodeEnter.class).getView(), code);
        StartApp.waitForScreen(module, PassCodeReEnter.class);
        return module;
    }

    private static void keys(View screen, String code) {
        View keypad = screen.findViewById(R.id.keyboardWidget);
        for (char key : code.toCharArray()) {
            StartApp.tapText(keypad, String.valueOf(key));
        }
    }

    @Test
    public void setsThePasscode() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = enterFirst(secure, "2468");
        keys(StartApp.currentScreen(module).getView(), "2468");

        StartApp.waitUntil(() -> "Y".equals(Methods.readSharedPreference(secure, "passCodeStatus")));
        StartApp.printScreen("passcode-set", secure);
    }

    @Test
    public void aDifferentSecondEntryIsRefused() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = enterFirst(secure, "2468");
        keys(StartApp.currentScreen(module).getView(), "1357");

        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Passcodes do not match."));
        assertTrue(!"Y".equals(Methods.readSharedPreference(secure, "passCodeStatus")));
    }

    /** Sets the passcode, then opens Change Passcode on the settings screen and types the current one on its keypad. */
    private static ModuleContainer changeFrom(MCPSecureActivity secure, String code) {
        ModuleContainer module = enterFirst(secure, code);
        keys(StartApp.currentScreen(module).getView(), code);
        StartApp.waitUntil(() -> "Y".equals(Methods.readSharedPreference(secure, "passCodeStatus")));
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Continue");
        StartApp.tap(StartApp.waitForScreen(module, PassCodeSettings.class).getView().findViewById(R.id.changePassCode));
        keys(StartApp.waitForScreen(module, PassCodeChange.class).getView(), code);
        return module;
    }

    @Test
    public void changesThePasscode() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = changeFrom(secure, "2468");
        keys(StartApp.waitForScreen(module, PassCodeChange1.class).getView(), "1357");
        keys(StartApp.waitForScreen(module, PassCodeChange2.class).getView(), "1357");

        String saved = new EUtil().encode("1357");
        StartApp.waitUntil(() -> saved.equals(Methods.readSharedPreference(secure, StartApp.USER_ID)));
        StartApp.waitUntil(() -> Steps.shownMessages().contains("Your passcode has been changed."));
    }
}
