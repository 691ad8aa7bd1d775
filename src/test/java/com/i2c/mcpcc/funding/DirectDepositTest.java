/*
 * Tests the direct deposit task against the test server. The account number that the server holds
 * for the user's card must end up in the saved authorization form. The test walks both deposit
 * choices: with the fixed-amount choice and no amount, the download button starts nothing, and
 * with the entire-check choice it asks the system where to save a document. The test answers that
 * request with a file URI and reads back what the app wrote there. Robolectric's shadow activity
 * records the started intents and delivers the result.
 */
package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.directdeposit.DirectDeposit;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Direct deposit (m_DirectDeposit) from the start: the account details and the authorization form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class DirectDepositTest {

    // Runs once before the class's tests so the task has a server to load the bank and account
    // data from.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** The stand-in's bank shows; a fixed amount without the amount gets no form, the entire check gets it, with the card's own account, saved where the picker says. */
    @Test
    public void directDepositShowsTheAccountAndSavesTheForm() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_DirectDeposit");
        View screen = StartApp.waitForScreen(module, DirectDeposit.class).getView();
        // Reads the account number for card 100000000001 from the user's directDepositAccounts at
        // the server, so the check on the form's content does not hard-code it.
        String account = StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonObject("directDepositAccounts").get("100000000001").getAsString();
        // The bank's details arrive from the server after the screen shows, so the test polls for
        // the bank name before checking the other texts.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Stand-in Bank"));
        assertTrue(StartApp.screenTexts(secure).toString(), StartApp.screenTexts(secure).contains("021000021"));

        // With the fixed-amount choice and no amount typed, the download button must start no
        // activity; peekNextStartedActivity returns null when nothing was started.
        StartApp.tap(screen.findViewById(R.id.forAmountLabel));
        StartApp.tap(screen.findViewById(R.id.downloadFormButton));
        assertNull("no amount, no form", shadowOf(secure).peekNextStartedActivity());

        StartApp.tap(screen.findViewById(R.id.myEntireCheckLabel));
        StartApp.tap(screen.findViewById(R.id.downloadFormButton));
        // waitForStartedActivity waits for the save request that the app starts for the
        // entire-check choice.
        Intent save = StartApp.waitForStartedActivity(secure);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        // The suggested file title carries the card number, so the saved form can be told apart
        // from forms for other cards.
        assertEquals("DirectDepositForm100000000001.txt", save.getStringExtra(Intent.EXTRA_TITLE));

        // the picker hands back a file to write: the app writes the form there
        File file = new File(Files.createTempDirectory(Paths.get("target"), "dd").toFile(), "form.txt");
        // The result's data is a file URI, and the app writes the form to whatever that URI points
        // to.
        shadowOf(secure).receiveResult(save, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // idle runs the pending main-looper work, including the write, before the test reads the
        // file.
        StartApp.idle();
        String form = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The whole form is the failure message, so a mismatch shows exactly what was written.
        assertTrue(form, form.startsWith("Direct deposit authorization") && form.contains("Account: " + account) && form.contains("Deposit: Entire check"));
    }
}
