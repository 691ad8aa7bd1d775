/*
 * Exercises the app passcode module inside a logged-in secure activity: switching it on, setting
 * it with two keypad entries, changing it, and asking for it again when the activity resumes.
 * enterFirst, changeFrom and resumeFromBackground build on one another. Each ends on the screen
 * the test types into next, and keys taps digits on a screen's keypad by their labels. Results are
 * read from shared preferences: passCodeStatus Y marks a set passcode, and after a change the
 * entry keyed by the user id holds the new code in EUtil's encoding. The validate screen runs in a
 * separate PassCodeSecureActivity, which the test builds from the intent the resumed activity
 * started.
 */
package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.i2c.mcpcc.passcode.fragments.PassCodeValidate;
import com.i2c.mcpcc.activity.PassCodeSecureActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * App passcode (m_PassCode): switched on, entered twice on the keypad and kept; changed; a different second entry is refused;
 * asked for again when the app comes back from the background (PassCodeValidate): the right one lets the user back in, a wrong one not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class PassCodeTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** Switches the passcode on and enters the first passcode; returns the module on the confirm screen. */
    private static ModuleContainer enterFirst(MCPSecureActivity secure, String code) {
        // Opens the module fresh; the toggle is looked up on its first screen.
        ModuleContainer module = StartApp.openTask(secure, "m_PassCode");
        View toggle = StartApp.currentScreen(module).getView().findViewById(R.id.passCodeToggle);
        // The caption is checked first, so a different layout fails here rather than at the
        // toggle.
        assertEquals("the switch's caption", List.of("Use a passcode"), StartApp.texts(toggle));
        // Turning the switch on is what brings up the first entry screen.
        Steps.toggle(toggle);
        // Reaching the re-enter screen shows that the whole first entry was accepted.
        keys(StartApp.waitForScreen(module, PassCodeEnter.class).getView(), code);
        StartApp.waitForScreen(module, PassCodeReEnter.class);
        return module;
    }

    private static void keys(View screen, String code) {
        View keypad = screen.findViewById(R.id.keyboardWidget);
        // Each character is tapped as the key whose label is that character, so the code may hold
        // only characters the keypad shows, such as digits.
        for (char key : code.toCharArray()) {
            StartApp.tapText(keypad, String.valueOf(key));
        }
    }

    @Test
    public void setsThePasscode() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = enterFirst(secure, "2468");
        // The second entry goes on the re-enter screen that enterFirst left open.
        keys(StartApp.currentScreen(module).getView(), "2468");

        // Matching entries store passCodeStatus Y, which is the test's evidence that the passcode
        // is on.
        StartApp.waitUntil(() -> "Y".equals(Methods.readSharedPreference(secure, "passCodeStatus")));
        StartApp.printScreen("passcode-set", secure);
    }

    @Test
    public void aDifferentSecondEntryIsRefused() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = enterFirst(secure, "2468");
        // The second entry differs from the first, so the mismatch message must show and Y must
        // not be stored.
        keys(StartApp.currentScreen(module).getView(), "1357");

        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Passcodes do not match."));
        // The status may be absent or hold any other value; only Y would mean the passcode was
        // kept.
        assertTrue(!"Y".equals(Methods.readSharedPreference(secure, "passCodeStatus")));
    }

    /** Sets the passcode, then opens Change Passcode on the settings screen and types the current one on its keypad. */
    private static ModuleContainer changeFrom(MCPSecureActivity secure, String code) {
        ModuleContainer module = enterFirst(secure, code);
        keys(StartApp.currentScreen(module).getView(), code);
        StartApp.waitUntil(() -> "Y".equals(Methods.readSharedPreference(secure, "passCodeStatus")));
        // A dialog appears once the passcode is set, and its Continue is tapped before the
        // settings screen is waited for.
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Continue");
        StartApp.tap(StartApp.waitForScreen(module, PassCodeSettings.class).getView().findViewById(R.id.changePassCode));
        // The change screen first asks for the current passcode.
        keys(StartApp.waitForScreen(module, PassCodeChange.class).getView(), code);
        return module;
    }

    @Test
    public void changesThePasscode() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = changeFrom(secure, "2468");
        // The new code is typed on two screens in turn: the entry and then its confirmation.
        keys(StartApp.waitForScreen(module, PassCodeChange1.class).getView(), "1357");
        keys(StartApp.waitForScreen(module, PassCodeChange2.class).getView(), "1357");

        // The preference keyed by the user id holds the passcode in EUtil's encoding, so the
        // expected value is encoded the same way instead of being compared as plain digits.
        String saved = new EUtil().encode("1357");
        StartApp.waitUntil(() -> saved.equals(Methods.readSharedPreference(secure, StartApp.USER_ID)));
        // The stored value and the message are each polled on their own until they hold.
        StartApp.waitUntil(() -> Steps.shownMessages().contains("Your passcode has been changed."));
    }

    /**
     * Sets the passcode, sends the app to the background and back (the secure activity pauses and
     * resumes), and returns the passcode activity it starts, on its validate screen.
     */
    private static PassCodeSecureActivity resumeFromBackground(MCPSecureActivity secure, String code) {
        ModuleContainer module = enterFirst(secure, code);
        keys(StartApp.currentScreen(module).getView(), code);
        StartApp.waitUntil(() -> "Y".equals(Methods.readSharedPreference(secure, "passCodeStatus")));
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Continue");
        // Runs pending main-thread work so that the pause below starts from a settled activity.
        StartApp.idle();

        // Pausing and then resuming through the instrumentation acts out a trip to the background;
        // on resume the secure activity starts the passcode activity for a result.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(secure);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(secure);
        // Robolectric only records that start and does not run it, so the test checks the intent's
        // target and builds the activity from the same intent.
        android.content.Intent asked = shadowOf(secure).getNextStartedActivityForResult().intent;
        assertEquals(PassCodeSecureActivity.class.getName(), asked.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its module can load the
        // validate screen.
        PassCodeSecureActivity passCode = Robolectric.buildActivity(PassCodeSecureActivity.class, asked).setup().get();
        StartApp.waitForScreen(StartApp.module(passCode, "m_PassCode"), PassCodeValidate.class);
        return passCode;
    }

    @Test
    public void theRightPasscodeLetsTheUserBackIn() {
        MCPSecureActivity secure = StartApp.login();
        PassCodeSecureActivity passCode = resumeFromBackground(secure, "2468");
        // Types on the screen the module shows now, which the helper left on validate.
        keys(StartApp.currentScreen(StartApp.module(passCode, "m_PassCode")).getView(), "2468");

        StartApp.waitUntil(passCode::isFinishing);
        // Finishing is not enough on its own: the result set before finishing must be 1000.
        assertEquals(1000, shadowOf(passCode).getResultCode());
    }

    @Test
    public void aWrongPasscodeIsRefused() {
        MCPSecureActivity secure = StartApp.login();
        PassCodeSecureActivity passCode = resumeFromBackground(secure, "2468");
        keys(StartApp.currentScreen(StartApp.module(passCode, "m_PassCode")).getView(), "1357");

        StartApp.waitUntil(() -> StartApp.screenTexts(passCode).contains("Incorrect passcode. Please try again."));
        // A wrong entry leaves the activity open for another try.
        assertFalse(passCode.isFinishing());
    }
}
