/*
 * Changes the server's preLogin section only for as long as the public activity takes to launch,
 * so the app starts with startingInputTypeOnActivation set to P. It then puts the old value back
 * for the other tests. startingInput swaps the value and returns the previous one, which the
 * finally block hands back to it, so a previous null removes the key again. The test then drives
 * the phone screen of m_SpPhUsrRgstrt with a number the server does not know and closes the
 * refusal. Next it enters the user's profile phone and waits for m_RegisterCard to open as a
 * separate module.
 */
package com.i2c.mcpcc.cardmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activatecard.fragments.ActivateCardUsingPhone;
import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.registercard.fragments.RegisterCardAccountInformation;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.BaseWidgetView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import server.StandInServer;

/**
 * Registering by phone from the public menu (m_SpPhUsrRgstrt) when the program starts activation from
 * the card holder's phone (the prelogin's startingInputTypeOnActivation "P", set for this test only):
 * the card number field is hidden, an unknown number is refused by the stand-in, and the number of
 * hgale10 (whose card is not activated yet) finds the card and leads to the card's registration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class RegisterByPhoneJobTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    /** Sets the prelogin's startingInputTypeOnActivation (null: none); returns the one before. */
    private static String startingInput(String type) {
        JsonObject preLogin = server.getStore().section("preLogin").getAsJsonObject();
        // null when the key is absent, so restoring with it removes the key instead of setting a
        // value.
        String before = preLogin.has("startingInputTypeOnActivation") ? preLogin.get("startingInputTypeOnActivation").getAsString() : null;
        if (type == null) {
            preLogin.remove("startingInputTypeOnActivation");
        } else {
            preLogin.addProperty("startingInputTypeOnActivation", type);
        }
        // Saved back with putSection after the edit, whatever section returned.
        server.getStore().putSection("preLogin", preLogin);
        return before;
    }

    @Test
    public void aPhoneNumberFindsTheCardToRegister() {
        JsonObject user = server.getStore().user("hgale10");
        MCPPublicActivity publicActivity;
        String before = startingInput("P");
        try {
            // The prelogin settings are taken when the activity launches, so the setting only
            // needs to hold for this call.
            publicActivity = StartApp.launch();
        } finally {
            // In finally, so the setting is undone even if the launch throws.
            startingInput(before);
        }
        ModuleContainer module = StartApp.openPublicTask(publicActivity, "m_SpPhUsrRgstrt");
        View phone = StartApp.waitForScreen(module, ActivateCardUsingPhone.class).getView();
        StartApp.printScreen("m_SpPhUsrRgstrt", publicActivity);
        // The card number input (bg_view) is hidden because the starting input is P.
        assertEquals(View.GONE, ((BaseWidgetView) phone.findViewById(R.id.bg_view)).getWidgetView().getVisibility());

        // A phone number the server has no card for.
        StartApp.type(phone.findViewById(R.id.mobileNoInput), "2125550000");
        StartApp.tap(phone.findViewById(R.id.btnNext));
        String refused = StartApp.waitForDialogText();
        assertTrue(refused, refused.contains("We could not find a card with these details."));
        // OK closes the refusal so the same screen takes the next number.
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "OK");

        StartApp.type(phone.findViewById(R.id.mobileNoInput), user.getAsJsonObject("profile").get("mobilePhone").getAsString());
        StartApp.tap(phone.findViewById(R.id.btnNext));
        // Registration opens as another module, so the test waits for it to exist before looking
        // for its screen.
        StartApp.waitUntil(() -> StartApp.module(publicActivity, "m_RegisterCard") != null);
        ModuleContainer registration = StartApp.module(publicActivity, "m_RegisterCard");
        StartApp.waitForScreen(registration, RegisterCardAccountInformation.class);
        List<String> texts = StartApp.printScreen("m_RegisterCard from the phone", publicActivity);
        assertTrue(texts.toString(), texts.contains("Last 4 digits of SSN"));
        // Finding the card does not activate it: its status is still A.
        assertEquals("A", server.getStore().cards(user).get(0).getAsJsonObject().get("statusCode").getAsString());
    }
}
