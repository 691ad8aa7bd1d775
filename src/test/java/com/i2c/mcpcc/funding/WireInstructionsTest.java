/*
 * Drives the wire instructions task end to end under Robolectric and checks what it shows against
 * the server StartApp starts. StartApp logs in, opens m_WireInstructions and waits for its screen,
 * and the test reads the expected account numbers from that server's store for the logged-in user.
 * The test then switches cards through the card picker module and switches to the second bank tab.
 * Last, it walks the footer menu to Download and answers the create-document request with a
 * temporary file, so the PDF written there can be read back. Every screen check goes through
 * fields(), which collects the trimmed text of each visible EditText.
 */
package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import android.view.View;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mcpcc.wireinstructions.fragments.WireInstructions;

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
 * Wire instructions (m_WireInstructions) from the start: the bank's details and the card's account, another card's own
 * account, the Indian bank's tab, the instructions downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class WireInstructionsTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server is started once for the class so that login and every screen load can reach
        // it; the test calls startServer() again later only to read its store.
        StartApp.startServer();
    }

    @Test
    public void wireInstructionsShowTheBankAndThePickedCardsAccount() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_WireInstructions");
        View screen = StartApp.waitForScreen(module, WireInstructions.class).getView();
        // directDepositAccounts maps card keys to account numbers. The value under 100000000002 is
        // read up front because it is the account the screen must show once the card picker's
        // choice is applied.
        JsonObject accounts = StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonObject("directDepositAccounts");
        String account = accounts.get("100000000002").getAsString();
        // This check runs without a wait, so the bank name must already be in a visible field when
        // the screen is found. Passing the list as the message prints what was shown if the check
        // fails.
        assertTrue(fields(screen).toString(), fields(screen).contains(WireInstructions.BANK_NAME_BR));
        // the card it opens with: its own account comes from the stand-in
        StartApp.waitUntil(() -> fields(screen).contains(accounts.get("100000000001").getAsString()));
        // another card: its own account comes from the stand-in
        StartApp.tap(screen.findViewById(R.id.WireInstructionsBg));
        // The card picker opens as a separate module on the activity, so the test waits for it to
        // be attached before tapping a card in it.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_CardPicker") != null);
        StartApp.tapText(StartApp.module(secure, "m_CardPicker").getView(), "4111 **** **** 7730");
        StartApp.waitUntil(() -> fields(screen).contains(account));
        // Together with the wait above, this shows that the first card's account was replaced, not
        // kept alongside the new one.
        assertTrue(fields(screen).toString(), !fields(screen).contains(accounts.get("100000000001").getAsString()));
        assertTrue(fields(screen).toString(), fields(screen).contains("021000021"));

        // The bank tab is checked right after the tap, with no waitUntil.
        StartApp.tap(screen.findViewById(R.id.btnIndianBank));
        assertTrue(fields(screen).toString(), fields(screen).contains("COMHUS33"));

        // the footer's More opens Share and Download; Download hands the stand-in's PDF to the save dialog, which
        // hands back a file to write: the app writes the PDF of the shown (Indian bank's) instructions there
        StartApp.tap(secure.findViewById(R.id.btnRightMenu));
        StartApp.tap(secure.findViewById(R.id.btnRightSub2));
        // The download goes through the system save dialog, so the test captures the started
        // intent rather than finding a file.
        Intent save = StartApp.waitForStartedActivity(secure);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        assertTrue(save.getStringExtra(Intent.EXTRA_TITLE), save.getStringExtra(Intent.EXTRA_TITLE).endsWith(".pdf"));
        // createTempDirectory under target gives each run its own uniquely named folder. The file
        // has not been created yet; readAllBytes below fails unless the app writes it.
        File file = new File(Files.createTempDirectory(Paths.get("target"), "wire").toFile(), "wire.pdf");
        // Returning RESULT_OK with a file URI to the activity is what triggers the write. idle()
        // then lets the queued work finish before the file is read.
        shadowOf(secure).receiveResult(save, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        StartApp.idle();
        // ISO-8859-1 maps every byte to exactly one char, so binary PDF bytes turn into a String
        // without decoding errors and the plain-text markers can be searched.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("SWIFT: COMHUS33") && pdf.contains(account));
    }

    /** The values the shown (read-only) fields hold. */
    public static java.util.List<String> fields(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // A view that is not VISIBLE (INVISIBLE or GONE) is skipped along with its whole subtree.
        // Only EditText values are added, so plain TextView labels never appear in the list.
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof android.widget.EditText) {
                out.add(((android.widget.EditText) root).getText().toString().trim());
            } else if (root instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                    out.addAll(fields(((android.view.ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return out;
    }
}
