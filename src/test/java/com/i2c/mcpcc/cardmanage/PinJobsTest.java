/*
 * Four tests drive the PIN tasks of the logged-in menu, all as StartApp.USER_ID against a server
 * started once for the class, so a change made by one test is seen by the others. Reveal, send and
 * unlock take no input: opening the task leads straight to its success screen. For reveal and
 * send, the tests also check what the store holds for card reference 100000000001. Change PIN goes
 * through CurrentPin and SetNewPin, where a wrong current PIN is refused in a dialog before the
 * right one is taken. errorDialogText is package-visible and also used by other tests.
 */
package com.i2c.mcpcc.cardmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.changepin.fragments.ChangePinSuccess;
import com.i2c.mcpcc.changepin.fragments.CurrentPin;
import com.i2c.mcpcc.changepin.fragments.SetNewPin;
import com.i2c.mcpcc.lascoV32.R;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import server.StandInServer;

/**
 * The PIN jobs from the start: log in, open the menu task; the card's PIN (kept by the stand-in)
 * is revealed, sent to the phone or unlocked for the card the module loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class PinJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void revealPinShowsTheCardsPin() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_RevealPin");
        // Printed before the success wait so the task's first screen is logged too; nothing is
        // asserted on it.
        StartApp.printScreen("m_RevealPin", secure);
        StartApp.waitForScreen(module, RevealPinSuccess.class);
        List<String> texts = StartApp.printScreen("m_RevealPin success", secure);
        // the PIN the stand-in keeps for the card the module loads (the first one)
        String pin = server.getStore().user(StartApp.USER_ID).getAsJsonObject("cardPins").get("100000000001").getAsString();
        // contains needs one printed text to equal the PIN exactly.
        assertTrue(pin + " in " + texts, texts.contains(pin));
    }

    @Test
    public void sendPinReachesItsSuccessScreen() {
        JsonObject user = server.getStore().user(StartApp.USER_ID);
        // Counts the entries already there (0 if the key is absent), so this run's entry is found
        // whatever ran before.
        int sent = user.has("pinsSent") ? user.getAsJsonArray("pinsSent").size() : 0;
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_SendPin");
        StartApp.waitForScreen(module, SendPinSuccess.class);
        List<String> texts = StartApp.printScreen("m_SendPin success", secure);
        assertTrue(texts.toString(), texts.contains("The PIN of your card is on its way to your phone."));
        // the stand-in keeps the PIN sent, for the card the module loads, to the user's phone
        JsonObject last = user.getAsJsonArray("pinsSent").get(sent).getAsJsonObject();
        assertEquals("100000000001", last.get("cardReferenceNo").getAsString());
        // JsonElement equality, so the phone must match the profile's value and its JSON type.
        assertEquals(user.getAsJsonObject("profile").get("mobilePhone"), last.get("mobilePhone"));
    }

    @Test
    public void resetPinUnlocksTheCardsPin() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_UnlockPin");
        StartApp.waitForScreen(module, UnlockPinSuccess.class);
        List<String> texts = StartApp.printScreen("m_UnlockPin success", secure);
        assertTrue(texts.toString(), texts.contains("The PIN of your card is unlocked."));
    }

    @Test
    public void changePinRefusesAWrongCurrentPinThenSetsTheNewOne() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_ChangePin");
        View current = StartApp.waitForScreen(module, CurrentPin.class).getView();
        // A current PIN the server refuses for this card.
        StartApp.type(current.findViewById(R.id.edtCurrentPin), "9999");
        StartApp.tap(current.findViewById(R.id.btnContinue));
        // The refusal comes in a dialog; the helper skips the progress dialog and waits for real
        // text.
        String error = errorDialogText();
        assertTrue(error, error.contains("The PIN you entered is incorrect."));
        // Closed before the retry so later dialog waits do not find this one still showing.
        ShadowDialog.getLatestDialog().dismiss();
        // The app's buttons take a tap again a second after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        // The current PIN the server accepts for this card at this point.
        StartApp.type(current.findViewById(R.id.edtCurrentPin), "1234");
        StartApp.tap(current.findViewById(R.id.btnContinue));
        View newPin = StartApp.waitForScreen(module, SetNewPin.class).getView();
        // The same value in both fields, so only the server can stop the change.
        StartApp.type(newPin.findViewById(R.id.edtNewPin), "4826");
        StartApp.type(newPin.findViewById(R.id.edtConfirmNewPin), "4826");
        StartApp.tap(newPin.findViewById(R.id.btnChangePin));
        StartApp.waitForScreen(module, ChangePinSuccess.class);
        List<String> texts = StartApp.printScreen("m_ChangePin success", secure);
        assertTrue(texts.toString(), texts.contains("Your PIN has been changed."));
    }

    /** Text of the dialog the app shows once the progress dialog ("Loading") is gone. */
    static String errorDialogText() {
        // Both conditions are needed: the latest dialog may still be the Loading progress dialog,
        // or a dialog whose text is not set yet.
        StartApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !"Loading".equals(StartApp.waitForDialogText()) && !StartApp.waitForDialogText().trim().isEmpty());
        // Read again after the wait, through the same StartApp call the condition used.
        return StartApp.waitForDialogText();
    }
}
