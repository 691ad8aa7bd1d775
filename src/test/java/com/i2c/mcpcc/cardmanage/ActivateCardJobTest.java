/*
 * Drives the public card-activation task end to end under Robolectric, typing into the real
 * fragments' views and reading card records back from the server's store. Each test takes a user
 * and that user's first card from the store before launching. It then walks ActivateCardNumber,
 * ActivateCardAccountVerification and, in the second test, ActivateCardPinSet. Finally it checks
 * the screen texts and the same card object, whose statusCode goes from A to B on activation.
 * Every retry after a refusal first idles the main looper for 1100 ms so the next tap is taken.
 */
package com.i2c.mcpcc.cardmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activatecard.fragments.ActivateCardAccountVerification;
import com.i2c.mcpcc.activatecard.fragments.ActivateCardNumber;
import com.i2c.mcpcc.activatecard.fragments.ActivateCardPinSet;
import com.i2c.mcpcc.activatecard.fragments.ActivateCardSuccess;
import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.lascoV32.R;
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

import java.time.Duration;
import java.util.List;

import server.StandInServer;

/**
 * Activating a card before login from the public menu (the stand-in's user rgray08, whose card is not
 * activated yet): a card number of the wrong length is refused on the screen, the right number leads
 * to the verification step, and the card holder's last four SSN digits activate the card. A card whose
 * program asks its PIN at activation (user vpark13) goes on to the PIN step: a PIN of numbers in
 * sequence is refused there, the PIN chosen then activates the card and becomes its PIN.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class ActivateCardJobTest {

    // Kept from @BeforeClass so the tests can read the store that the app's calls change; both
    // tests share it, so each works on its own user.
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class, before any activity launches, so the app's first requests
        // already reach it.
        server = StartApp.startServer();
    }

    @Test
    public void activateCardByNumberRefusesAShortNumberThenActivatesIt() {
        JsonObject user = server.getStore().user("rgray08");
        // The user's first card: its cardNumber is typed below and its statusCode checked at the
        // end.
        JsonObject card = server.getStore().cards(user).get(0).getAsJsonObject();
        MCPPublicActivity publicActivity = StartApp.launch();
        ModuleContainer module = StartApp.openPublicTask(publicActivity, "m_ActivateCard");
        View number = StartApp.waitForScreen(module, ActivateCardNumber.class).getView();
        // Only the first 12 of the card number's 16 digits, so the screen's own length check
        // refuses it before any request is sent.
        StartApp.type(number.findViewById(R.id.bg_view), card.get("cardNumber").getAsString().substring(0, 12));
        StartApp.tap(number.findViewById(R.id.btnNext));
        List<String> refused = StartApp.printScreen("m_ActivateCard short number", publicActivity);
        assertTrue(refused.toString(), refused.contains("Please enter the 16 digits of your card number."));
        // 1100 ms is past the one-second tap guard on btnNext, so the second tap is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        // The full number is typed into the same field, over the short one.
        StartApp.type(number.findViewById(R.id.bg_view), card.get("cardNumber").getAsString());
        StartApp.tap(number.findViewById(R.id.btnNext));
        View verification = StartApp.waitForScreen(module, ActivateCardAccountVerification.class).getView();
        ViewGroup fields = verification.findViewById(R.id.llMain);
        // The verification fields are built after the screen shows, so typing waits until
        // AccessCodeJobTest.field finds one in llMain.
        StartApp.waitUntil(() -> AccessCodeJobTest.field(fields) != null);
        // The ssnLast4 the store keeps for this user is the answer the verification accepts.
        StartApp.type(fields, user.getAsJsonObject("securityVerification").get("ssnLast4").getAsString());
        StartApp.tap(verification.findViewById(R.id.btnNext));
        StartApp.waitForScreen(module, ActivateCardSuccess.class);
        List<String> texts = StartApp.printScreen("m_ActivateCard success", publicActivity);
        assertTrue(texts.toString(), texts.contains("Your card is activated."));
        // Read from the card object fetched before launch, so the check relies on the store
        // changing that object in place.
        assertEquals("B", card.get("statusCode").getAsString());
    }

    @Test
    public void activateCardWithItsNewPin() {
        JsonObject user = server.getStore().user("vpark13");
        JsonObject card = server.getStore().cards(user).get(0).getAsJsonObject();
        MCPPublicActivity publicActivity = StartApp.launch();
        ModuleContainer module = StartApp.openPublicTask(publicActivity, "m_ActivateCard");
        View number = StartApp.waitForScreen(module, ActivateCardNumber.class).getView();
        StartApp.type(number.findViewById(R.id.bg_view), card.get("cardNumber").getAsString());
        StartApp.tap(number.findViewById(R.id.btnNext));
        View verification = StartApp.waitForScreen(module, ActivateCardAccountVerification.class).getView();
        ViewGroup fields = verification.findViewById(R.id.llMain);
        StartApp.waitUntil(() -> AccessCodeJobTest.field(fields) != null);
        StartApp.type(fields, user.getAsJsonObject("securityVerification").get("ssnLast4").getAsString());
        StartApp.tap(verification.findViewById(R.id.btnNext));

        View pin = StartApp.waitForScreen(module, ActivateCardPinSet.class).getView();
        // The same 1234 goes into both PIN boxes (tags 5 and 7), so the only thing wrong with it
        // is the sequence.
        StartApp.type(pin.findViewWithTag("5"), "1234");
        StartApp.type(pin.findViewWithTag("7"), "1234");
        StartApp.tap(pin.findViewWithTag("10"));
        // Read right after the tap with no wait, so the refusal must already be on screen when the
        // tap returns.
        assertTrue(StartApp.screenTexts(publicActivity).contains("Your PIN cannot be a sequence of numbers."));
        // Still A: the refused PIN did not activate the card.
        assertEquals("A", card.get("statusCode").getAsString());
        // the refused digits deleted as a user does (the full PIN boxes take no more digits), then the
        // PIN chosen, once the button takes taps again (a second after the last)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StartApp.type(pin.findViewWithTag("5"), "");
        StartApp.type(pin.findViewWithTag("7"), "");
        // 7392 is not a run of consecutive digits, so the same check lets it through.
        StartApp.type(pin.findViewWithTag("5"), "7392");
        StartApp.type(pin.findViewWithTag("7"), "7392");
        StartApp.tap(pin.findViewWithTag("10"));
        StartApp.waitForScreen(module, ActivateCardSuccess.class);
        List<String> texts = StartApp.printScreen("m_ActivateCard with PIN success", publicActivity);
        assertTrue(texts.toString(), texts.contains("Your card is activated."));
        assertEquals("B", card.get("statusCode").getAsString());
        // cardPins is keyed by the card's cardReferenceNo, and the chosen PIN is stored under it
        // on activation.
        assertEquals("7392", user.getAsJsonObject("cardPins").get(card.get("cardReferenceNo").getAsString()).getAsString());
    }
}
