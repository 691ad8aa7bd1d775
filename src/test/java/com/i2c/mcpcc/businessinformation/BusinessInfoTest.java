/*
 * Drives the business information task end to end against the local test server. It logs in, opens
 * the view screen and waits until its data has arrived. It then taps Edit, checks the form's
 * prefilled values, types a new legal business name and saves. Finally it checks the new name both
 * on the view screen and in the server's stored record. StartApp supplies every step (login,
 * navigation, waiting, typing), and PersonalInfoTest and WireInstructionsTest lend the save,
 * field-room and field-listing helpers.
 */
package com.i2c.mcpcc.businessinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.businessinformation.fragments.EditBusinessInfo;
import com.i2c.mcpcc.businessinformation.fragments.ViewBusinessInfo;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_profile.PersonalInfoTest;
import com.i2c.mcpcc.funding.WireInstructionsTest;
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

import java.util.List;

/**
 * Business information (the stand-in's user gmoor12): the business details the stand-in keeps, once
 * its lookup lists (roles, industry and business types, countries) have come; their edit with the
 * fields and their values, a new business name saved by the stand-in and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class BusinessInfoTest {

    // Runs once before any test of the class, so the login and task calls below have a server to
    // answer them.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void theBusinessNameIsChanged() {
        MCPSecureActivity secure = StartApp.login("gmoor12", "Edit#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_BusinessInfo");
        // The view is only available once waitForScreen has returned the shown fragment; it is
        // kept so the Edit button can be found later.
        View details = StartApp.waitForScreen(module, ViewBusinessInfo.class).getView();
        // each call has answered: the lookup lists, which the edit screen's fields are drawn from (the module's card
        // list may hide the shared loader before), and the screen's second fetch as it shows, whose answer after the
        // Edit tap would keep it from fetching the saved name
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("shop@moorbooks.example"));
        // printScreen returns the texts currently visible, so the original name must be on screen
        // before editing starts.
        List<String> texts = StartApp.printScreen("business information", secure);
        assertTrue(texts.toString(), texts.contains("Moor Books"));

        StartApp.tap(details.findViewById(R.id.editBtn));
        // The form's fields are added after the edit screen shows, so the test waits for the
        // tagged name field before reading or typing.
        View form = StartApp.waitForScreen(module, EditBusinessInfo.class).getView();
        StartApp.waitUntil(() -> form.findViewWithTag("mblLegalBusinessName") != null);
        texts = StartApp.printScreen("business information edit", secure);
        // The email field must have room on screen and no "Send code" action may appear on this
        // form.
        assertTrue(texts.toString(), PersonalInfoTest.hasRoom(form.findViewWithTag("mblEmail")) && !texts.contains("Send code"));
        List<String> fields = WireInstructionsTest.fields(form);
        assertTrue(fields.toString(), fields.contains("Moor Books") && fields.contains("shop@moorbooks.example"));
        StartApp.type(form.findViewWithTag("mblLegalBusinessName"), "Moor Books and Maps");
        // save taps the button and expects the given confirmation message before returning.
        PersonalInfoTest.save(form.findViewById(R.id.btnSave), "Your business information has been saved.");
        StartApp.waitForScreen(module, ViewBusinessInfo.class);
        // The view screen comes back before its refreshed data does, so the test polls for the new
        // name instead of asserting at once.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Moor Books and Maps"));
        // Reads the value kept under the businessInfo section for the field's tag, so the save is
        // checked where it was stored and not only on screen.
        assertEquals("Moor Books and Maps", PersonalInfoTest.fieldValue("businessInfo", "mblLegalBusinessName"));
    }
}
