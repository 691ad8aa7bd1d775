/*
 * Logs in as a user other than StartApp's default and opens the statements task. The test first
 * downloads the second row's statement PDF through the create-document flow. It then expands that
 * same row, selects mail and fax copies, reviews and confirms them, and checks the flags the
 * server stored on the first statement record. The row view found once is reused for every later
 * tap, and each screen change is waited for before its views are used.
 */
package com.i2c.mcpcc.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mcpcc.statement_delivery.fragments.AccountStmt;
import com.i2c.mcpcc.statement_delivery.fragments.AccountStmtConfirmation;
import com.i2c.mcpcc.statement_delivery.fragments.AccountStmtSuccess;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * A statement of the list (m_AcctStmt, the stand-in's user gmoor12, whose card has a mailing address
 * and a fax number): its download saves the stand-in's PDF of it; the row opens on a tap, and a copy
 * by mail and fax is reviewed with the card's address, confirmed and kept by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class AccountStatementTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void aStatementIsDownloadedAndACopySentByMailAndFax() throws Exception {
        MCPSecureActivity secure = StartApp.login("gmoor12", "Edit#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_AcctStmt");
        AccountStmt list = StartApp.waitForScreen(module, AccountStmt.class);
        // The list fills asynchronously. Waiting for a known row text ensures the RecyclerView has
        // laid out its rows before a view holder is looked up.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Nov 01, 2026"));
        RecyclerView rows = list.getView().findViewById(R.id.rvAccountStatements);
        // Position 1 is the second row. findViewHolderForAdapterPosition returns null for a
        // position that is not laid out, so this line depends on the wait above.
        View row = rows.findViewHolderForAdapterPosition(1).itemView;

        StartApp.tap(row.findViewById(R.id.btnDownloadStmt));
        Intent save = StartApp.waitForStartedActivity(secure);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        File file = new File(Files.createTempDirectory(Paths.get("target"), "statement").toFile(), "statement.pdf");
        // Returning the file URI as the create-document result is what makes the app write the
        // PDF; idle() drains the pending work before the file is read.
        shadowOf(secure).receiveResult(save, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        StartApp.idle();
        // ISO-8859-1 maps each byte to one char, so the binary PDF becomes a String that can be
        // searched for its header and title text.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Statement Nov 01 - Nov 30, 2026"));

        // Tapping the collapsed part expands the row so its mail, fax and proceed buttons can be
        // reached. Email is never tapped, which the last assertion checks as "N".
        StartApp.tap(row.findViewById(R.id.llCollapsed));
        StartApp.tap(row.findViewById(R.id.btnMailSelection));
        StartApp.tap(row.findViewById(R.id.btnFaxSelection));
        StartApp.printScreen("m_AcctStmt row opened", secure);
        StartApp.tap(row.findViewById(R.id.btnProceed));
        View review = StartApp.waitForScreen(module, AccountStmtConfirmation.class).getView();
        List<String> texts = StartApp.printScreen("m_AcctStmt copy review", secure);
        // The review must show the card's mailing address.
        assertTrue(texts.toString(), texts.contains("8 Oak Lane, Albany, NY 12207"));
        StartApp.tap(review.findViewById(R.id.btnConfirm));
        StartApp.waitForScreen(module, AccountStmtSuccess.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Your statement copies have been requested."));

        // The flags are "Y"/"N" strings on the first record of the user's statements array in the
        // server's store.
        JsonObject statement = StartApp.startServer().getStore().user("gmoor12").getAsJsonArray("statements").get(0).getAsJsonObject();
        assertEquals("Y", statement.get("mailCheck").getAsString());
        assertEquals("Y", statement.get("faxCheck").getAsString());
        assertEquals("N", statement.get("emailCheck").getAsString());
    }
}
