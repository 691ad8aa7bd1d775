/*
 * Walks a card holder with no online user through the public activation flow against the shared
 * server. enterCard types the card number, registerCardScreen waits for the register-card module,
 * and setUpScreen waits for the account set-up module. holder finds the user and card JSON in the
 * server's store, so tests can read expected values and check what the server wrote. The
 * successful tests undo their store changes in finally blocks, which keeps each card in its
 * starting state for the other tests. The refusal tests change nothing, and they assert exactly
 * that.
 */
package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activatecard.fragments.ActivateCardNumber;
import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.registercard.fragments.RegisterCardAccountInformation;
import com.i2c.mcpcc.setupaccountinformation.fragments.SetUpAccountInformation;
import com.i2c.mcpcc.setupaccountinformation.fragments.SetUpAccountInformationSuccess;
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

import server.StandInServer;

/**
 * A card whose holder has no online user yet, entered in the public card activation: register the
 * card (m_RegisterCard: the holder's last four SSN digits, cardverification.action), then set up
 * the online account (m_UserRegistration's SetUpAccountInformation: a user id the stand-in finds
 * free, a password, userregistration.action). A wrong SSN and a taken user id are refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class UserRegistrationTest {

    /** The stand-in's card holders without an online user: one not verified yet, one verified. */
    private static final String UNVERIFIED_CARD = "940000000001";
    // Used by the set-up tests, which go straight from the card number to the set-up screen, while
    // the unverified card first goes through register-card.
    private static final String VERIFIED_CARD = "940000000002";

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    /** The holder (index 0) and the card (index 1) of the card reference number. */
    private static JsonObject[] holder(String cardReferenceNo) {
        // A linear scan over every user and every card, where the first card whose cardReferenceNo
        // matches wins. Callers index the result: found[0] is the user and found[1] the card.
        for (JsonElement user : server.getStore().usersList()) {
            for (JsonElement card : server.getStore().cards(user.getAsJsonObject())) {
                if (cardReferenceNo.equals(card.getAsJsonObject().get("cardReferenceNo").getAsString())) {
                    return new JsonObject[] {user.getAsJsonObject(), card.getAsJsonObject()};
                }
            }
        }
        // Fails the test outright instead of returning null when the store lacks the card.
        throw new AssertionError("no card " + cardReferenceNo);
    }

    /** Enters the card's number in the public card activation and returns the activity. */
    private static MCPPublicActivity enterCard(JsonObject card) {
        MCPPublicActivity activity = StartApp.launch();
        ModuleContainer module = StartApp.openPublicTask(activity, "m_ActivateCard");
        View number = StartApp.waitForScreen(module, ActivateCardNumber.class).getView();
        // Types the full cardNumber from the store's card, not the reference number the test
        // looked it up by.
        StartApp.type(number.findViewById(R.id.bg_view), card.get("cardNumber").getAsString());
        StartApp.tap(number.findViewById(R.id.btnNext));
        return activity;
    }

    /** The register-card screen, with the holder's verification field, for the card not verified yet. */
    private static View registerCardScreen(MCPPublicActivity activity, JsonObject card) {
        // A one-element array, so the lambda below can store the module it finds; a local captured
        // by a lambda must be effectively final.
        ModuleContainer[] module = new ModuleContainer[1];
        // Polls until the module exists and has a current screen, re-evaluating StartApp.module on
        // each poll, before waitForScreen is asked for the fragment.
        StartApp.waitUntil(() -> (module[0] = StartApp.module(activity, "m_RegisterCard")) != null && StartApp.currentScreen(module[0]) != null);
        View screen = StartApp.waitForScreen(module[0], RegisterCardAccountInformation.class).getView();
        // The label check waits until the holder's verification field has been built, so typing
        // into llMain reaches it.
        StartApp.waitUntil(() -> StartApp.texts(screen).toString().contains("Last 4 digits of SSN"));
        return screen;
    }

    private static View setUpScreen(MCPPublicActivity activity) {
        ModuleContainer[] module = new ModuleContainer[1];
        StartApp.waitUntil(() -> (module[0] = StartApp.module(activity, "m_UserRegistration")) != null && StartApp.currentScreen(module[0]) != null);
        return StartApp.waitForScreen(module[0], SetUpAccountInformation.class).getView();
    }

    @Test
    public void registersTheCardOfAHolderWithoutOnlineUser() {
        JsonObject[] found = holder(UNVERIFIED_CARD);
        try {
            MCPPublicActivity activity = enterCard(found[1]);
            View screen = registerCardScreen(activity, found[1]);
            // The correct last four SSN digits come from the holder's securityVerification object
            // in the store.
            StartApp.type(screen.findViewById(R.id.llMain), found[0].getAsJsonObject("securityVerification").get("ssnLast4").getAsString());
            StartApp.tap(screen.findViewById(R.id.btnNext));

            // the verified holder goes on to set up the online account, the card shown on it
            View setUp = setUpScreen(activity);
            // The server marks the card holderVerified; the finally block removes that flag so the
            // card is unverified again for aWrongSsnIsRefused.
            assertTrue(found[1].get("holderVerified").getAsBoolean());
            // The first name followed by a space matches the holder's name inside a longer text on
            // the set-up screen.
            StartApp.waitUntil(() -> StartApp.texts(setUp).toString().contains(found[0].getAsJsonObject("profile").get("firstName").getAsString() + " "));
        } finally {
            found[1].remove("holderVerified");
        }
    }

    @Test
    public void aWrongSsnIsRefused() {
        JsonObject[] found = holder(UNVERIFIED_CARD);
        MCPPublicActivity activity = enterCard(found[1]);
        View screen = registerCardScreen(activity, found[1]);
        // Four digits other than the holder's ssnLast4; the test relies on the holder's digits
        // differing from these.
        StartApp.type(screen.findViewById(R.id.llMain), "0000");
        StartApp.tap(screen.findViewById(R.id.btnNext));

        String message = Steps.waitForMessage();
        assertTrue(message, message.contains("do not match our records"));
        // No restore is needed, because a refused SSN must leave the card without holderVerified.
        assertFalse(found[1].has("holderVerified"));
    }

    /** Types the user id and the passwords on the set-up screen and taps Create Account. */
    private static void createAccount(View setUp, String userId, String password) {
        // Fields are found by their tags, in the order the helper's comment gives; both password
        // fields take the same value so they match.
        StartApp.type(setUp.findViewWithTag("2"), userId);
        StartApp.type(setUp.findViewWithTag("5"), password);
        StartApp.type(setUp.findViewWithTag("7"), password);
        StartApp.tap(setUp.findViewWithTag("12"));
    }

    @Test
    public void setsUpTheOnlineAccount() {
        JsonObject[] found = holder(VERIFIED_CARD);
        try {
            MCPPublicActivity activity = enterCard(found[1]);
            View setUp = setUpScreen(activity);
            createAccount(setUp, "oford20", "Winter#2026");

            // The module is looked up again, because setUpScreen does not return the module it
            // found.
            StartApp.waitForScreen(StartApp.module(activity, "m_UserRegistration"), SetUpAccountInformationSuccess.class);
            StartApp.printScreen("m_UserRegistration success", activity);
            // The server writes the chosen id and password onto the holder's user object, which is
            // what these assertions read.
            assertEquals("oford20", found[0].get("userId").getAsString());
            assertEquals("Winter#2026", found[0].get("password").getAsString());
        } finally {
            // Resets both to empty strings, the value aTakenUserIdIsRefused expects to find on
            // this holder.
            found[0].addProperty("userId", "");
            found[0].addProperty("password", "");
        }
    }

    @Test
    public void aTakenUserIdIsRefused() {
        JsonObject[] found = holder(VERIFIED_CARD);
        MCPPublicActivity activity = enterCard(found[1]);
        View setUp = setUpScreen(activity);
        // StartApp.USER_ID already belongs to a user in the store, since TrustedDevicesTest reads
        // that user by it, so the server must refuse it.
        createAccount(setUp, StartApp.USER_ID, "Winter#2026");

        String message = Steps.waitForMessage();
        assertTrue(message, message.contains("The User ID " + StartApp.USER_ID + " is not available."));
        // A refusal leaves the holder's userId at its empty value.
        assertEquals("", found[0].get("userId").getAsString());
    }
}
