/*
 * Checks linking one card as the backup of another through the m_LnkPriCrdAsBkupCrd module,
 * against a StandInServer started once for the class. Both tests log in as the same user, open the
 * module and pick the backup card through the card picker module with pickBackupCard(). One test
 * accepts the terms, confirms in the dialog and expects one more entry in the store's
 * "backupCardLinks". The other skips the terms and expects no confirmation, the same screen and an
 * unchanged count from links().
 */
package com.i2c.mcpcc.cardshome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.linkCards.fragments.LinkBackupCards;
import com.i2c.mcpcc.linkCards.fragments.LinkBackupCardsSuccess;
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
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * Link a primary card as the backup card of another (m_LnkPriCrdAsBkupCrd), user bwest09 with two
 * cards of one program: the backup card from the card picker, the terms accepted, the confirmation,
 * the stand-in records the link; without the terms the card is not linked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class LinkBackupCardTest {

    // The user both tests log in as; its store entry holds the "backupCardLinks" array that
    // links() counts.
    private static final String USER = "bwest09";
    private static final String PASSWORD = "Card#2026";
    // Set once for the class and shared, so each test counts links before acting rather than
    // assuming an empty store.
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void linksTheOtherCardAsBackupCard() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_LnkPriCrdAsBkupCrd");
        View screen = StartApp.waitForScreen(module, LinkBackupCards.class).getView();
        int before = links();
        pickBackupCard(secure, screen);
        // The terms toggle is a container; StartApp.first reaches the CompoundButton inside it,
        // and one click turns it on.
        StartApp.first(screen.findViewById(R.id.toggleTermsCondition), CompoundButton.class).performClick();
        StartApp.tap(screen.findViewById(R.id.btnConfirm));

        Dialog confirmation = StartApp.waitForDialog();
        // The confirmation dialog must name the picked backup card before it is accepted with
        // "Link Card".
        assertTrue(StartApp.texts(confirmation.getWindow().getDecorView()).contains("BEN WEST *5527"));
        StartApp.tapText(confirmation.getWindow().getDecorView(), "Link Card");

        StartApp.waitForScreen(module, LinkBackupCardsSuccess.class);
        assertEquals(before + 1, links());
        // The new link sits at index before, as the server appends it.
        JsonObject link = server.getStore().user(USER).getAsJsonArray("backupCardLinks").get(before).getAsJsonObject();
        // By the field names, the first reference is the card receiving the backup and the next
        // one the card linked as its backup.
        assertEquals("910000000001", link.get("cardReferenceNo").getAsString());
        assertEquals("910000000002", link.get("backupCardReferenceNo").getAsString());
    }

    @Test
    public void withoutTheTermsAcceptedTheCardIsNotLinked() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_LnkPriCrdAsBkupCrd");
        View screen = StartApp.waitForScreen(module, LinkBackupCards.class).getView();
        int before = links();
        pickBackupCard(secure, screen);
        // The latest dialog is noted before Confirm so a dialog opened by the tap can be told
        // apart from an older one.
        Dialog last = ShadowDialog.getLatestDialog();
        StartApp.tap(screen.findViewById(R.id.btnConfirm));

        // no confirmation, the screen stays, nothing linked
        assertTrue(ShadowDialog.getLatestDialog() == last || !ShadowDialog.getLatestDialog().isShowing()
                || !StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("BEN WEST *5527"));
        assertTrue(StartApp.currentScreen(module) instanceof LinkBackupCards);
        assertEquals(before, links());
    }

    /** Taps the empty backup card and picks the user's other card in the card picker. */
    private static void pickBackupCard(MCPSecureActivity secure, View screen) {
        // Tapping the empty backup card view opens the card picker as a separate module, which is
        // why the wait looks it up by name.
        StartApp.tap(screen.findViewById(R.id.sec_card_view));
        StartApp.waitUntil(() -> StartApp.module(secure, "m_CardPicker") != null);
        StartApp.tapText(StartApp.module(secure, "m_CardPicker").getView(), "4111 **** **** 5527");
        // Waiting until the masked number shows on the link screen ensures the picker has returned
        // its choice before the caller continues.
        StartApp.waitUntil(() -> StartApp.texts(screen).contains("4111 **** **** 5527"));
    }

    private static int links() {
        JsonArray links = server.getStore().user(USER).getAsJsonArray("backupCardLinks");
        // Returns 0 when the user has no "backupCardLinks" array yet.
        return links == null ? 0 : links.size();
    }
}
