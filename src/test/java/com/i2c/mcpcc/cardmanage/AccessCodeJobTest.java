package com.i2c.mcpcc.cardmanage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manageaccesscode.fragments.changeaccesscode.AccessCode;
import com.i2c.mcpcc.manageaccesscode.fragments.changeaccesscode.AccessCodeNew;
import com.i2c.mcpcc.manageaccesscode.fragments.changeaccesscode.AccessCodeSuccess;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * Changing the card's access code from the start: a wrong current code gets the stand-in's error,
 * the right one leads to the new code, its confirmation and the success screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccessCodeJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void changeAccessCodeRefusesAWrongCodeThenSetsTheNewOne() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_ChgAccessCode");
        View current = StartApp.waitForScreen(module, AccessCode.class).getView();
        StartApp.type(current.findViewById(R.id.edtAccessCode), "1111");
        StartApp.tap(current.findViewById(R.id.btnContinue));
        String error = PinJobsTest.errorDialogText();
        assertTrue(error, error.contains("The access code you entered is incorrect."));
        ShadowDialog.getLatestDialog().dismiss();
        // The app's buttons take a tap again a second after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        StartApp.type(current.findViewById(R.id.edtAccessCode), "4321");
        StartApp.tap(current.findViewById(R.id.btnContinue));
        View newCode = StartApp.waitForScreen(module, AccessCodeNew.class).getView();
        StartApp.type(newCode.findViewById(R.id.edtAccessCodeNew), "5937");
        StartApp.type(newCode.findViewById(R.id.edtAccessCodeConfirm), "5937");
        StartApp.tap(newCode.findViewById(R.id.btnChangeAccessCode));
        StartApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("5") != null);
        StartApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("5"));
        StartApp.waitForScreen(module, AccessCodeSuccess.class);
        List<String> texts = StartApp.printScreen("m_ChgAccessCode success", secure);
        assertTrue(texts.toString(), texts.contains("The access code of your card has been changed."));
    }
}
