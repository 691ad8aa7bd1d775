/*
 * Walks the add-beneficiary flow screen by screen against a test server started once for the
 * class. The result is checked against the beneficiaries that the server stores for the logged-in
 * user. openAdd and pickCountry bring each test to the country choice and past it. Each test
 * counts the stored beneficiaries before logging in and compares the count at the end. Form fields
 * are found by their tags only after waiting for them, since they appear only once the screen has
 * loaded them.
 */
package com.i2c.mcpcc.bankift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.iftmanagebnf.fragments.IftAccountDetail;
import com.i2c.mcpcc.iftmanagebnf.fragments.IftAddBnfCountry;
import com.i2c.mcpcc.iftmanagebnf.fragments.IftBnfReview;
import com.i2c.mcpcc.iftmanagebnf.fragments.IftBnfSuccess;
import com.i2c.mcpcc.iftmanagebnf.fragments.IftPersonalDetail;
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

import server.StandInServer;

/**
 * Adding an international beneficiary from the beneficiaries list's Add button (m_IftMngBeneficiary):
 * the country, the account fields and the personal fields the stand-in gives for it, the review and
 * the success screen; and a country the stand-in has no fields for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class AddBeneficiaryTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    /**
     * A beneficiary in France: Continue with the account fields empty stays on them; filled in,
     * the personal fields follow, the review shows what was entered and Save adds it to the list.
     */
    @Test
    public void addBeneficiary() {
        // Counted before logging in, so the +1 check below sees only this test's addition.
        int before = beneficiaries().size();
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = openAdd(secure);
        pickCountry(secure, module, "France (EUR)");

        IftAccountDetail account = StartApp.waitForScreen(module, IftAccountDetail.class);
        View accountForm = account.getView();
        // The account fields exist only once the form is built, so the test waits before any tag
        // lookup.
        StartApp.waitUntil(() -> accountForm.findViewWithTag("accountNumber") != null);
        StartApp.printScreen("ift-bnf-account", secure);
        StartApp.tapText(accountForm, "Continue");
        // Continue with empty fields must leave the same fragment instance current, which
        // assertSame checks by identity.
        assertSame(account, StartApp.currentScreen(module));
        StartApp.type(accountForm.findViewWithTag("accountNumber"), "FR7630006000011234567890189");
        StartApp.type(accountForm.findViewWithTag("bankName"), "Banque du Port");
        // the button takes a second tap only after its one-second guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StartApp.tapText(accountForm, "Continue");

        IftPersonalDetail personal = StartApp.waitForScreen(module, IftPersonalDetail.class);
        View personalForm = personal.getView();
        StartApp.waitUntil(() -> personalForm.findViewWithTag("givenName") != null);
        StartApp.type(personalForm.findViewWithTag("givenName"), "Claire");
        StartApp.type(personalForm.findViewWithTag("familyName"), "Martin");
        StartApp.type(personalForm.findViewWithTag("addressLine1"), "4 Rue du Port");
        StartApp.type(personalForm.findViewWithTag("city"), "Nantes");
        StartApp.type(personalForm.findViewWithTag("province"), "Loire");
        StartApp.tapText(personalForm, "Continue");

        StartApp.waitForScreen(module, IftBnfReview.class);
        // Waits for the bank name, because the review fills in after the screen shows.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Banque du Port"));
        assertTrue(StartApp.printScreen("ift-bnf-review", secure).contains("FR7630006000011234567890189"));
        // the typed address as one line, its parts apart and the untyped ones left out
        assertTrue(StartApp.screenTexts(secure).toString(), StartApp.screenTexts(secure).contains("4 Rue du Port, Nantes, Loire"));
        StartApp.tapText(secure, "Save");

        StartApp.waitForScreen(module, IftBnfSuccess.class);
        assertTrue(StartApp.printScreen("ift-bnf-success", secure).contains("Beneficiary added"));
        // Exactly one beneficiary was added to the stored list.
        assertEquals(before + 1, beneficiaries().size());
        JsonObject added = beneficiary("Claire Martin");
        assertNotNull(added);
        assertEquals("FR-EUR", added.get("ccSrNo").getAsString());
        // The stored country code and masked number are compared as the server keeps them; here
        // the mask keeps the account's first four and last four characters, FR76 and 0189.
        assertEquals("FR76********0189", added.get("maskedAccountNo").getAsString());
        // Home leaves the beneficiaries as a user does: their screens pause, and the personal
        // screen drops the IFT field rules it switched on for every dynamic form of the run.
        StartApp.menu(secure, "m_Home");
    }

    /** A country the stand-in has no recipient fields for gets the "not configured" dialog and stays. */
    @Test
    public void countryWithoutFieldsIsRefused() {
        int before = beneficiaries().size();
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = openAdd(secure);
        pickCountry(secure, module, "Germany (EUR)");
        // The dialog text is read again on each pass of the wait until the message appears.
        StartApp.waitUntil(() -> StartApp.waitForDialogText().contains("Beneficiaries cannot be added for this country yet."));
        // The country screen stays current and nothing is stored.
        assertTrue(StartApp.currentScreen(module) instanceof IftAddBnfCountry);
        assertEquals(before, beneficiaries().size());
    }

    /** Logs in, opens the beneficiaries and taps their Add button: the country screen. */
    private static ModuleContainer openAdd(MCPSecureActivity secure) {
        ModuleContainer module = StartApp.openTask(secure, "m_IftMngBeneficiary");
        // The list's adapter being set shows the beneficiaries screen has loaded before the Add
        // button is looked for.
        StartApp.waitUntil(() -> ((androidx.recyclerview.widget.RecyclerView) secure.findViewById(R.id.rv_beneficiaries)).getAdapter() != null);
        // The button is found by its tag anywhere in the window, not only in the list.
        View add = secure.getWindow().getDecorView().findViewWithTag("Add");
        // A click listener must be set as well, or the tap would do nothing.
        StartApp.waitUntil(() -> add.getVisibility() == View.VISIBLE && add.hasOnClickListeners());
        StartApp.tap(add);
        StartApp.waitForScreen(module, IftAddBnfCountry.class);
        return module;
    }

    /** Picks the country in the country screen's selector, then taps Continue. */
    private static void pickCountry(MCPSecureActivity secure, ModuleContainer module, String country) {
        View screen = StartApp.currentScreen(module).getView();
        StartApp.printScreen("ift-bnf-country", secure);
        StartApp.tap(screen.findViewById(R.id.selector_country));
        // Tapping the selector opens a sheet dialog listing the countries.
        Dialog sheet = StartApp.waitForDialog();
        StartApp.tapText(sheet.getWindow().getDecorView(), country);
        // The sheet may close on the pick alone; its Continue is tapped only if it is still open.
        if (sheet.isShowing()) {
            StartApp.tapText(sheet.getWindow().getDecorView(), "Continue");
        }
        // Waits for the sheet to close, so the Continue tapped next is the screen's and not the
        // sheet's.
        StartApp.waitUntil(() -> !sheet.isShowing());
        StartApp.tapText(screen, "Continue");
    }

    private static JsonArray beneficiaries() {
        // The beneficiaries live under the user's bankIft and ift objects in the store.
        return server.getStore().user(StartApp.USER_ID).getAsJsonObject("bankIft").getAsJsonObject("ift").getAsJsonArray("beneficiaries");
    }

    private static JsonObject beneficiary(String name) {
        for (JsonElement element : beneficiaries()) {
            // Returns the first entry whose accountTitle equals the name, or null when none does,
            // which assertNotNull then catches.
            if (name.equals(element.getAsJsonObject().get("accountTitle").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
