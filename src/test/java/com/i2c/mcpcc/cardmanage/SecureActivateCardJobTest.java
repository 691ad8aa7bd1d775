/*
 * Logs in as a user whose card is not activated and submits the m_ActSecCard form twice. The first
 * pass types 0000 and waits for a GenericErrorDialog. It checks the dialog's text, that the card's
 * status in the server's store is still A, and that SecureActivateCard is still current, then
 * closes the dialog. After idling past the one-second tap guard, the second pass types the user's
 * ssnLast4 and expects SecureActivateCardSuccess and status B. The store is read afresh for every
 * check, so each check sees the card as it is at that moment.
 */
package com.i2c.mcpcc.cardmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.secure_activate_card.fragments.SecureActivateCard;
import com.i2c.mcpcc.secure_activate_card.fragments.SecureActivateCardSuccess;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.dialog.GenericErrorDialog;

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
 * Activating a card within the session from the start (the stand-in's user pking07, whose card is
 * not activated yet): wrong verification digits are refused by the stand-in (its error dialog read
 * and closed, card not activated), the right ones activate the card and the success screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class SecureActivateCardJobTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void activateCardRefusesWrongDetailsThenActivatesIt() {
        MCPSecureActivity secure = StartApp.login("pking07", "Card#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_ActSecCard");
        View form = StartApp.waitForScreen(module, SecureActivateCard.class).getView();
        ViewGroup fields = form.findViewById(R.id.llMainSecureActivateCard);
        // The fields are added after the screen shows, so typing waits until
        // AccessCodeJobTest.field finds one in the form's container.
        StartApp.waitUntil(() -> AccessCodeJobTest.field(fields) != null);
        // Digits the server refuses for this user.
        StartApp.type(fields, "0000");
        StartApp.tap(form.findViewById(R.id.btnSave));
        // the stand-in refuses: the app's error dialog for this action (RetrofitCallback's contact
        // variant, GenericErrorDialogContact) shows its answer and closes with its button; the card
        // stays not activated, the form stays
        StartApp.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GenericErrorDialog && ShadowDialog.getLatestDialog().isShowing());
        // The dialog is kept so the test can tap its OK and then check that it has closed.
        Dialog error = StartApp.waitForDialog();
        String text = StartApp.waitForDialogText();
        assertTrue(text, text.contains("The details you entered do not match our records."));
        // A refusal leaves the card at A.
        assertEquals("A", server.getStore().cards(server.getStore().user("pking07")).get(0).getAsJsonObject().get("statusCode").getAsString());
        // A refusal does not navigate away: the form stays for the retry, and fields still points
        // into it.
        assertTrue(StartApp.currentScreen(module) instanceof SecureActivateCard);
        StartApp.tapText(error.getWindow().getDecorView(), "OK");
        // Checked right after the tap, so OK must close the dialog at once.
        assertFalse(error.isShowing());
        // 1100 ms is past the one-second tap guard, so btnSave takes the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        // The same fields are typed over with the ssnLast4 the store keeps for this user.
        StartApp.type(fields, server.getStore().user("pking07").getAsJsonObject("securityVerification").get("ssnLast4").getAsString());
        StartApp.tap(form.findViewById(R.id.btnSave));
        StartApp.waitForScreen(module, SecureActivateCardSuccess.class);
        List<String> texts = StartApp.printScreen("m_ActSecCard success", secure);
        assertTrue(texts.toString(), texts.contains("Your card is activated."));
        // Status B once the right digits are accepted.
        assertEquals("B", server.getStore().cards(server.getStore().user("pking07")).get(0).getAsJsonObject().get("statusCode").getAsString());
    }
}
