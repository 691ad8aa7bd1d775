/*
 * Starts the app the way the 3-D Secure push does: an intent to Splash carrying the flag and a
 * transaction token, followed through Splash's started intent into MCPPublicActivity until the
 * m_3DSVerification module appears. Each test reads the transaction screen, moves to the
 * authentication screen, and checks for either the success screen or an error dialog. The
 * approval's flag, token and cached error live in process-wide singletons. The @After hook, plus
 * an explicit call before Splash is launched a second time within a test, resets them. dialogShows
 * scans every dialog shown so far for an exact text, not just the latest one.
 */
package com.i2c.mcpcc.history;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.splash.Splash;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mcpcc.transactionverification.fragments.TransactionAuthentication;
import com.i2c.mcpcc.transactionverification.fragments.TransactionInfo;
import com.i2c.mcpcc.transactionverification.fragments.TransactionSuccess;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.manager.AppManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * 3-D Secure approval: the app started from the approval push (Splash with the 3DS flag and the
 * transaction's token) opens m_3DSVerification instead of the login; the transaction comes from the
 * stand-in, the user who holds its card approves it with the user id and password, and it is not
 * offered again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class ThreeDSecureTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /**
     * Tests share one process: the approval's in-memory state (the 3DS flag and token, the cached
     * error text) is left as a fresh start of the app has it, so later launches show their splash.
     */
    @After
    public void endTheApprovalFlow() {
        // @After runs whether the test passed or failed, so all three values are reset even when a
        // test stops midway.
        AppManager.getCacheManager().setIs3DSFlowRequired(false);
        AppManager.getCacheManager().setEncryptedTransToken(null);
        CacheManager.getInstance().getWidgetData().remove("errorMsg");
    }

    /** Splash started by the push's notification, as FirebaseNotificationService builds its intent. */
    private static ModuleContainer openApproval(String token) {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), Splash.class)
                .putExtra("is3DSFlowRequired", true).putExtra("acsTokenId", token);
        // setup() drives Splash through its lifecycle to resumed. Robolectric does not launch the
        // activity Splash then starts; its intent is captured and used to build a real
        // MCPPublicActivity.
        Splash splash = Robolectric.buildActivity(Splash.class, push).setup().get();
        MCPPublicActivity publicActivity = Robolectric.buildActivity(MCPPublicActivity.class, StartApp.waitForStartedActivity(splash)).setup().get();
        // The verification module is attached to the public activity asynchronously, so the test
        // waits for it instead of a login screen.
        StartApp.waitUntil(() -> StartApp.module(publicActivity, "m_3DSVerification") != null);
        return StartApp.module(publicActivity, "m_3DSVerification");
    }

    /** Whether a dialog on screen shows the text. */
    public static boolean dialogShows(String text) {
        // Every dialog shown so far is checked, not only the newest, but only dialogs still
        // showing count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares the CharSequence exactly with no trimming, so leading or trailing
        // spaces make it miss.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void approvalShowsTheTransactionAndConfirmsWithThePassword() {
        // Each test uses its own token, so approving one transaction here does not affect the
        // other tests.
        ModuleContainer module = openApproval("3DS-PUB-0001");
        TransactionInfo info = StartApp.waitForScreen(module, TransactionInfo.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(info.getActivity()).contains("Online Electronics"));
        List<String> texts = StartApp.printScreen("m_3DSVerification", info.getActivity());
        assertTrue(texts.toString(), texts.contains("$129.99"));
        // no fingerprint enrolled here: confirming asks for the user id and password
        StartApp.tap(info.getView().findViewById(R.id.confirmBtn));
        TransactionAuthentication auth = StartApp.waitForScreen(module, TransactionAuthentication.class);
        StartApp.type(auth.getView().findViewById(R.id.edtUserId), StartApp.USER_ID);
        StartApp.type(auth.getView().findViewById(R.id.edtPassword), StartApp.PASSWORD);
        StartApp.tap(auth.getView().findViewById(R.id.btnConfirm));
        StartApp.waitForScreen(module, TransactionSuccess.class);
        texts = StartApp.printScreen("3DS approved", info.getActivity());
        assertTrue(texts.toString(), texts.contains("Online Electronics") && texts.contains("$129.99"));
        // Called directly because the second launch happens within this same test, before @After
        // runs; otherwise the flag, token and cached error from the first launch would still be
        // set.
        endTheApprovalFlow();
        // the push opened again: the approved transaction is not offered a second time
        StartApp.waitForScreen(openApproval("3DS-PUB-0001"), TransactionInfo.class);
        // The server refuses a token that has already been approved, so opening the same push
        // again must end in this dialog instead of the transaction.
        StartApp.waitUntil(() -> dialogShows("This transaction is no longer available for approval."));
    }

    @Test
    public void aWrongPasswordOrAnotherUserIsRefused() {
        ModuleContainer module = openApproval("3DS-PUB-0002");
        TransactionInfo info = StartApp.waitForScreen(module, TransactionInfo.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(info.getActivity()).contains("Book Depot"));
        StartApp.tap(info.getView().findViewById(R.id.confirmBtn));
        TransactionAuthentication auth = StartApp.waitForScreen(module, TransactionAuthentication.class);
        StartApp.type(auth.getView().findViewById(R.id.edtUserId), StartApp.USER_ID);
        StartApp.type(auth.getView().findViewById(R.id.edtPassword), "Wrong#2024");
        StartApp.tap(auth.getView().findViewById(R.id.btnConfirm));
        StartApp.waitUntil(() -> dialogShows("Invalid User ID or Password."));
        // After the refusal the flow stays on the authentication screen, so the same fields can be
        // filled in again.
        assertTrue(StartApp.currentScreen(module) instanceof TransactionAuthentication);
        // a user with the right password who does not hold the transaction's card
        StartApp.waitForDialog().dismiss();
        // The dialog is dismissed and 1.1 seconds of virtual time pass before the second attempt
        // taps confirm again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StartApp.type(auth.getView().findViewById(R.id.edtUserId), "kcole05");
        StartApp.type(auth.getView().findViewById(R.id.edtPassword), "Credit#2025");
        StartApp.tap(auth.getView().findViewById(R.id.btnConfirm));
        // The password is right this time, but the card check still refuses the user and keeps the
        // authentication screen.
        StartApp.waitUntil(() -> dialogShows("This transaction was not made with one of your cards."));
        assertTrue(StartApp.currentScreen(module) instanceof TransactionAuthentication);
    }

    @Test
    public void anUnknownTransactionIsNotShown() {
        // A token the server does not know still opens the transaction screen; the refusal arrives
        // as a dialog, not as another screen.
        ModuleContainer module = openApproval("3DS-PUB-9999");
        StartApp.waitForScreen(module, TransactionInfo.class);
        // (the screen's delayed progress dialog may come up after the error)
        StartApp.waitUntil(() -> dialogShows("This transaction is no longer available for approval."));
    }
}
