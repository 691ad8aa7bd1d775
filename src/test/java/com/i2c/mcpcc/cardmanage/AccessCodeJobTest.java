/*
 * Tests the change and send access code tasks against the local test server for the default
 * logged-in user. Each test first gets an error dialog for wrong input, dismisses it and waits out
 * the tap guard, then succeeds on the same screen with the right input. The send test reads the
 * correct verification answer from the server's store instead of hard-coding it. The field helper
 * finds the verification field, which is added only after the screen shows.
 */
package com.i2c.mcpcc.cardmanage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manageaccesscode.fragments.changeaccesscode.AccessCode;
import com.i2c.mcpcc.manageaccesscode.fragments.changeaccesscode.AccessCodeNew;
import com.i2c.mcpcc.manageaccesscode.fragments.changeaccesscode.AccessCodeSuccess;
import com.i2c.mcpcc.manageaccesscode.fragments.sendaccesscode.AccessCodeSend;
import com.i2c.mcpcc.manageaccesscode.fragments.sendaccesscode.AccessCodeSendSuccess;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import server.StandInServer;

/**
 * The card's access code from the start. Change: a wrong current code gets the stand-in's error,
 * the right one leads to the new code, its confirmation and the success screen. Send: the field the
 * stand-in asks (last four SSN digits) is checked, then the code goes out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class AccessCodeJobTest {

    // Kept from startServer so a test can read the stored user record that the server answers
    // from.
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void changeAccessCodeRefusesAWrongCodeThenSetsTheNewOne() {
        // login() with no arguments signs in as the default user, the one StartApp.USER_ID names
        // in the store.
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_ChgAccessCode");
        View current = StartApp.waitForScreen(module, AccessCode.class).getView();
        StartApp.type(current.findViewById(R.id.edtAccessCode), "1111");
        StartApp.tap(current.findViewById(R.id.btnContinue));
        // errorDialogText returns the text of the error dialog that the refused code brings up.
        String error = PinJobsTest.errorDialogText();
        assertTrue(error, error.contains("The access code you entered is incorrect."));
        // The dialog must go before the screen's fields and button can take input again.
        ShadowDialog.getLatestDialog().dismiss();
        // The app's buttons take a tap again a second after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        // The code the server accepts for this user, so Continue now moves to the new-code screen.
        StartApp.type(current.findViewById(R.id.edtAccessCode), "4321");
        StartApp.tap(current.findViewById(R.id.btnContinue));
        View newCode = StartApp.waitForScreen(module, AccessCodeNew.class).getView();
        StartApp.type(newCode.findViewById(R.id.edtAccessCodeNew), "5937");
        StartApp.type(newCode.findViewById(R.id.edtAccessCodeConfirm), "5937");
        StartApp.tap(newCode.findViewById(R.id.btnChangeAccessCode));
        // The change brings up a dialog whose view tagged "5" must be tapped to finish; the wait
        // requires that it is both showing and holds that view, since getLatestDialog may still
        // return an older one.
        StartApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("5") != null);
        StartApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("5"));
        StartApp.waitForScreen(module, AccessCodeSuccess.class);
        List<String> texts = StartApp.printScreen("m_ChgAccessCode success", secure);
        // The success text proves the server took the change and not only that the screen moved
        // on.
        assertTrue(texts.toString(), texts.contains("The access code of your card has been changed."));
    }

    @Test
    public void sendAccessCodeRefusesWrongDetailsThenSendsIt() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_SendAccessCode");
        View send = StartApp.waitForScreen(module, AccessCodeSend.class).getView();
        ViewGroup fields = send.findViewById(R.id.llPersonalInfoProcOpt);
        // The verification field is added after the screen shows, so the test polls until a
        // visible EditText exists.
        StartApp.waitUntil(() -> field(fields) != null);
        // "0000" is the wrong answer that must be refused with the mismatch message.
        StartApp.type(fields, "0000");
        StartApp.tap(send.findViewById(R.id.btnSendAccessCode));
        String error = PinJobsTest.errorDialogText();
        assertTrue(error, error.contains("The details you entered do not match our records."));
        ShadowDialog.getLatestDialog().dismiss();
        // Waits out the one-second tap guard so the next send tap registers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        // Takes the answer from the stored user's securityVerification.ssnLast4, so the test
        // follows whatever data the server holds.
        String ssnLast4 = server.getStore().user(StartApp.USER_ID).getAsJsonObject("securityVerification").get("ssnLast4").getAsString();
        StartApp.type(fields, ssnLast4);
        StartApp.tap(send.findViewById(R.id.btnSendAccessCode));
        StartApp.waitForScreen(module, AccessCodeSendSuccess.class);
        List<String> texts = StartApp.printScreen("m_SendAccessCode success", secure);
        assertTrue(texts.toString(), texts.contains("The access code of your card is on its way."));
    }

    /** The first shown text field under the view (the verification field the stand-in asks for). */
    static EditText field(View view) {
        // Depth-first in child order: returns the first EditText that isShown, which is false when
        // the view or any ancestor is hidden.
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no visible text field exists yet; the caller polls until one appears.
        return null;
    }
}
