/*
 * Runs the wallet feature end to end under Robolectric against a test server started once for the
 * class. Each flow test logs in, opens the wallet task, picks a card row whose add button still
 * shows, taps it and types the code that the server's store holds; the Google Pay cases then run
 * the push provisioning activity, feed Google Pay's result back and check the confirmation dialog
 * and the row's new label. Helpers read screen text by walking visible views, and leave() finishes
 * the activity after each test. One further test round-trips a card-token session through Java
 * serialization.
 */
package com.i2c.mcpcc.appprovisioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.CustomerInfo;
import app.payment.RedirectInfo;
import app.payment.SessionInfo;

import com.bramevel.mcpsdk.pushprovisioning.activity.PushProvisionActivity;
import com.google.android.gms.tapandpay.TapAndPayActivity;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.appprovisioning.fragments.WalletInApp;
import com.i2c.mcpcc.appprovisioning.fragments.WalletInAppOTPVerification;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * Add a card to a phone wallet (m_WalletInApp) from the start: login, the menu task lists the cards
 * with their wallet states, "Add to Google Pay" goes through the SDK's card check, its additional
 * authentication (the verification code screen) and Google Pay's push provisioning, and the row
 * then shows the card as added; the same with Samsung Pay on a Samsung phone, and for a user who
 * picks the channel of the code (lpark11: by text message), also once the code is sent again when
 * its time is up; an added card is removed from Google Pay again (the row's Delete); a wrong
 * verification code is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class WalletInAppTest {

    // Shared by every test; verification() reads the expected code and masked number from its
    // store.
    private static StandInServer server;
    // Set by each test that logs in, so leave() can finish it.
    private MCPSecureActivity secure;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    /** The test's screens end with it, so Google Pay's changes in a later test reach only that test's screens. */
    @After
    public void leave() {
        if (secure != null) {
            secure.finish();
        }
    }

    @Test
    public void addsACardToGooglePayAfterTheVerificationCode() {
        secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_WalletInApp");
        // The card number is read before the tap so the same row can be found again after the list
        // redraws.
        View row = cardToAdd(module, R.id.googleBtnContainer);
        String cardNumber = StartApp.first(row.findViewById(R.id.tvCardNumber), TextView.class).getText().toString();
        StartApp.tap(row.findViewById(R.id.googleBtnContainer));

        WalletInAppOTPVerification otp = StartApp.waitForScreen(module, WalletInAppOTPVerification.class);
        StartApp.printScreen("wallet-verification-code", secure);
        // The intent that started push provisioning is returned so its payload can be checked.
        Intent push = enterCodeAndAddToGooglePay(secure, module, otp, cardNumber);
        StartApp.printScreen("wallet-card-added", secure);
        // the provisioning payload carries the holder's mailing address (the app reads its street into
        // the first name of the customer it hands Google Pay)
        CustomerInfo holder = (CustomerInfo) push.getSerializableExtra("responseObject");
        assertEquals("12 Main Street", holder.getFirstName());
        assertEquals("New York", holder.getCity());
    }

    @Test
    public void addsACardToGooglePayWithTheCodeSentByTheChosenChannel() {
        secure = StartApp.login("lpark11", "Wallet#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_WalletInApp");
        View row = cardToAdd(module, R.id.googleBtnContainer);
        String cardNumber = StartApp.first(row.findViewById(R.id.tvCardNumber), TextView.class).getText().toString();
        StartApp.tap(row.findViewById(R.id.googleBtnContainer));

        WalletInAppOTPVerification otp = codeByTextMessage(module);
        StartApp.printScreen("wallet-verification-code-by-sms", secure);
        // The code screen must show the masked mobile number held in the server's store; on
        // failure the message lists every text on the screen.
        assertTrue(StartApp.texts(otp.getView()).toString(), StartApp.texts(otp.getView()).contains(verification().get("maskedMobileNo").getAsString()));
        enterCodeAndAddToGooglePay(secure, module, otp, cardNumber);
    }

    @Test
    public void addsACardToSamsungPayOnASamsungPhone() {
        // Makes the device report the samsung brand, which this test relies on for the Samsung Pay
        // path.
        ShadowBuild.setBrand("samsung");
        secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_WalletInApp");
        View row = cardToAdd(module, R.id.samsungBtnContainer);
        String cardNumber = StartApp.first(row.findViewById(R.id.tvCardNumber), TextView.class).getText().toString();
        StartApp.tap(row.findViewById(R.id.samsungBtnContainer));

        WalletInAppOTPVerification otp = StartApp.waitForScreen(module, WalletInAppOTPVerification.class);
        // No push provisioning activity is run here; the dialog and the row's label alone show the
        // card was added.
        typeBoxes(otp.getView().findViewById(R.id.edtVerifyCodeVerificationCode), verification().get("code").getAsString());
        StartApp.tap(otp.getView().findViewById(R.id.btnVerifyCodeContinue));

        waitForDialogWith("Your card has been added to Samsung Pay.");
        RecyclerView list = module.getView().findViewById(R.id.rvGooglePayList);
        StartApp.waitUntil(() -> rowTexts(list, cardNumber).contains("Added to Samsung Pay"));
        StartApp.printScreen("wallet-card-added-samsung", secure);
    }

    @Test
    public void sendsTheCodeAgainOnceItsTimeIsUp() {
        secure = StartApp.login("lpark11", "Wallet#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_WalletInApp");
        View row = cardToAdd(module, R.id.googleBtnContainer);
        String cardNumber = StartApp.first(row.findViewById(R.id.tvCardNumber), TextView.class).getText().toString();
        StartApp.tap(row.findViewById(R.id.googleBtnContainer));
        WalletInAppOTPVerification otp = codeByTextMessage(module);
        View timer = otp.getView().findViewById(R.id.timerWidgetVerifyCode);

        // Advances the main looper by 61 seconds, after which the timer must be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(!timer.isShown());
        // Sending again must bring the timer back before the new code is typed.
        StartApp.tap(otp.getView().findViewById(R.id.btnVerifyCodeSendAgain));
        StartApp.waitUntil(timer::isShown);
        enterCodeAndAddToGooglePay(secure, module, otp, cardNumber);
    }

    @Test
    public void removesACardFromGooglePay() {
        secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_WalletInApp");
        View row = cardToAdd(module, R.id.googleBtnContainer);
        String cardNumber = StartApp.first(row.findViewById(R.id.tvCardNumber), TextView.class).getText().toString();
        StartApp.tap(row.findViewById(R.id.googleBtnContainer));
        enterCodeAndAddToGooglePay(secure, module, StartApp.waitForScreen(module, WalletInAppOTPVerification.class), cardNumber);

        RecyclerView list = module.getView().findViewById(R.id.rvGooglePayList);
        // Waits until no loader shows, then finds the card's row again by its number.
        StartApp.waitUntil(StartApp::noLoader);
        View added = NfcWalletTest.row(list, cardNumber);
        StartApp.tap(added.findViewById(R.id.mainContainer));
        StartApp.tap(added.findViewById(R.id.tokenDeleteBtn));
        // Removal also starts the push provisioning activity, answered the same way as when
        // adding.
        Intent push = StartApp.waitForStartedActivity(secure);
        googlePayAnswers(Robolectric.buildActivity(PushProvisionActivity.class, push).setup().get());
        // The row going back to the add label shows the removal took effect.
        StartApp.waitUntil(() -> rowTexts(list, cardNumber).contains("Add to Google Pay"));
        StartApp.printScreen("wallet-card-removed", secure);
    }

    @Test
    public void aWrongVerificationCodeIsRefusedAndTheCardIsNotAdded() {
        secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_WalletInApp");
        View row = cardToAdd(module, R.id.googleBtnContainer);
        StartApp.tap(row.findViewById(R.id.googleBtnContainer));

        WalletInAppOTPVerification otp = StartApp.waitForScreen(module, WalletInAppOTPVerification.class);
        String code = verification().get("code").getAsString();
        // Reversing gives a wrong code as long as the stored code does not read the same both
        // ways.
        typeBoxes(otp.getView().findViewById(R.id.edtVerifyCodeVerificationCode), new StringBuilder(code).reverse().toString());
        StartApp.tap(otp.getView().findViewById(R.id.btnVerifyCodeContinue));

        waitForDialogWith("Additional Authentication Failed");
        // No activity may have been started, so push provisioning never began.
        assertEquals(null, shadowOf(secure).peekNextStartedActivity());
    }

    /** The verification screen asks for the code's channel: text message is picked and the code screen shows. */
    private static WalletInAppOTPVerification codeByTextMessage(ModuleContainer module) {
        WalletInAppOTPVerification otp = StartApp.waitForScreen(module, WalletInAppOTPVerification.class);
        View channels = otp.getView().findViewById(R.id.channelSelectionView);
        StartApp.waitUntil(channels::isShown);
        StartApp.tapText(channels, "Text message");
        StartApp.tapText(channels, "Send code");
        // The info container showing marks that the code was sent and the code boxes are in place.
        StartApp.waitUntil(() -> otp.getView().findViewById(R.id.infoViewContainer).isShown());
        return otp;
    }

    /** Types the code sent, continues through Google Pay's push provisioning; the card's row then shows it added. */
    private static Intent enterCodeAndAddToGooglePay(MCPSecureActivity secure, ModuleContainer module, WalletInAppOTPVerification otp, String cardNumber) {
        // One digit goes into each box, in the order the boxes appear in the view tree.
        typeBoxes(otp.getView().findViewById(R.id.edtVerifyCodeVerificationCode), verification().get("code").getAsString());
        StartApp.tap(otp.getView().findViewById(R.id.btnVerifyCodeContinue));

        // The first activity started after Continue must be the SDK's push provisioning activity.
        Intent push = StartApp.waitForStartedActivity(secure);
        assertEquals(PushProvisionActivity.class.getName(), push.getComponent().getClassName());
        // Built from the app's intent so that activity runs its flow and starts Google Pay for a
        // result.
        googlePayAnswers(Robolectric.buildActivity(PushProvisionActivity.class, push).setup().get());
        waitForDialogWith("Your card has been added to Google Pay.");
        RecyclerView list = module.getView().findViewById(R.id.rvGooglePayList);
        StartApp.waitUntil(() -> rowTexts(list, cardNumber).contains("Added to Google Pay"));
        // Both labels are checked, since the row must show only the added one.
        assertTrue(rowTexts(list, cardNumber).toString(), !rowTexts(list, cardNumber).contains("Add to Google Pay"));
        return push;
    }

    /** Opens the list and returns the row of a card that the wallet (its add button) does not hold yet. */
    private static View cardToAdd(ModuleContainer module, int addButton) {
        WalletInApp screen = StartApp.waitForScreen(module, WalletInApp.class);
        RecyclerView list = screen.getView().findViewById(R.id.rvGooglePayList);
        // Waits until every adapter item is laid out as a child, so the scan below sees all rows;
        // a list with no rows never meets this.
        StartApp.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount()
                && list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(addButton);
            // isShown needs the button and all its parents visible, so rows whose add button is
            // hidden are passed over.
            if (button.isShown()) {
                return list.getChildAt(i);
            }
        }
        // Fails when no row shows that add button.
        throw new AssertionError("no card left to add");
    }

    /** The card-token session (its cards and the wallet flags kept in its redirect info) is handed on as a Serializable. */
    @Test
    public void aCardTokenSessionWithItsRedirectInfoSerializes() throws Exception {
        // Writes the session with Java serialization and reads it back; the redirect info's value
        // must survive the round trip.
        SessionInfo session = new SessionInfo();
        RedirectInfo flags = new RedirectInfo();
        flags.setSuccessUrl("Y");
        session.setRedirectInfo(flags);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(session);
        SessionInfo back = (SessionInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Y", back.getRedirectInfo().getSuccessUrl());
    }

    // Returns the visible texts of the first laid-out row that has the card number as a whole
    // text, or an empty list when none has it, so waits can keep polling.
    private static List<String> rowTexts(RecyclerView list, String cardNumber) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getChildAt(i), texts);
            if (texts.contains(cardNumber)) {
                return texts;
            }
        }
        return new ArrayList<>();
    }

    private static void texts(View view, List<String> out) {
        // Hidden or gone views are skipped with all their children, and empty texts are left out.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Google Pay's screen (the stand-in's) goes through; its answer returns to the asking activity. */
    private static void googlePayAnswers(Activity from) {
        // The activity that push provisioning started for a result.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        // Robolectric logs the start among the plain started activities too: taken off there, so
        // that a later wait for the app's next activity does not find this answered one instead
        shadowOf(from).getNextStartedActivity();
        ActivityController<TapAndPayActivity> googlePay = Robolectric.buildActivity(TapAndPayActivity.class, request.intent).setup();
        // The Google Pay activity runs on the same intent; its result code and data go back to
        // push provisioning, then pending main-thread work runs.
        shadowOf(from).receiveResult(request.intent, shadowOf(googlePay.get()).getResultCode(), shadowOf(googlePay.get()).getResultIntent());
        StartApp.idle();
    }

    /** Waits until a dialog that the app shows holds the text. */
    private static void waitForDialogWith(String text) {
        StartApp.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                List<String> texts = new ArrayList<>();
                // Every dialog shown so far is checked, but only those still showing add texts.
                if (dialog.isShowing()) {
                    texts(dialog.getWindow().getDecorView(), texts);
                }
                if (texts.contains(text)) {
                    return true;
                }
            }
            return false;
        });
    }

    private static JsonObject verification() {
        // The wallet section of the server's store holds the expected verification data: the code
        // and the masked mobile number.
        return server.getStore().section("wallet").getAsJsonObject().getAsJsonObject("verification");
    }

    private static void typeBoxes(View widget, String code) {
        List<EditText> boxes = new ArrayList<>();
        collect(widget, boxes);
        // Stops when either the code's characters or the boxes run out; extra characters are
        // dropped.
        for (int i = 0; i < code.length() && i < boxes.size(); i++) {
            boxes.get(i).requestFocus();
            // Each box gets one character after taking focus, and the looper runs after each so
            // the app handles one entry before the next.
            boxes.get(i).setText(code.substring(i, i + 1));
            StartApp.idle();
        }
    }

    private static void collect(View view, List<EditText> out) {
        // Collects EditTexts depth first, which sets the order the characters are typed in.
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
