/*
 * Exercises the additional-cards module for two users of the shared server. For the first user,
 * addCard fills the holder form and reaches the review screen. Continuing from there either ends
 * on the success screen with one more card in the store, or, with an email that has no domain, on
 * an error dialog with the count unchanged. additionalCards counts the store's cards that carry a
 * parentCardReferenceNo, which is how added cards are told from primary ones. The manager's tests
 * only read: they expand a row and compare its limits with the store, and switch cards through the
 * card picker. Added cards are never removed, so counts are compared with a before value rather
 * than fixed numbers.
 */
package com.i2c.mcpcc.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.memberList.fragments.AdditionalCardDetails;
import com.i2c.mcpcc.memberList.fragments.AdditionalCardsReview;
import com.i2c.mcpcc.memberList.fragments.AdditionalCardsSuccess;
import com.i2c.mcpcc.memberList.fragments.ManageAdditionalCards;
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

import java.util.Arrays;

import net.cachapa.expandablelayout.ExpandableLayout;

import server.StandInServer;

/**
 * Additional cards from the start (m_AddtCards): the credit card's additional card is listed; the
 * footer's Add goes through the card holder form the stand-in asks for and the review to the
 * success screen, and the stand-in holds the new card under the primary card. An email address the stand-in does not take gets the app's error dialog and adds no card.
 * Managing (ohale14): both additional cards of the card are listed, a row opens the card's limits
 * (from the stand-in's card); the card switch to the user's other card lists that card's own additional card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class AdditionalCardsJobTest {

    private static final String USER = "bmoss09";
    private static final String PASSWORD = "Card#2026";
    // The second user, whose data these tests only read, never change.
    private static final String MANAGER = "ohale14";

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void additionalCardIsListedThenOneIsAddedAndListed() {
        // Counted before login, so the check allows for cards that earlier tests in this class
        // already added.
        int before = additionalCards();
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_AddtCards");
        View manage = StartApp.waitForScreen(module, ManageAdditionalCards.class).getView();
        StartApp.waitUntil(() -> StartApp.texts(manage).contains("Adam Moss"));

        // A full address, which the server accepts; the refusal test passes one without a domain.
        View review = addCard(secure, module, "nora.moss@example.com");
        StartApp.tap(review.findViewById(R.id.additionalCardsReviewContinueBtn));
        View success = StartApp.waitForScreen(module, AdditionalCardsSuccess.class).getView();
        StartApp.waitUntil(() -> StartApp.texts(success).toString().contains("1 additional card ordered for BETH MOSS"));
        // Exactly one more card with a parent reference; for example, 1 before must become 2.
        assertEquals(before + 1, additionalCards());

        JsonArray cards = server.getStore().user(USER).getAsJsonArray("cards");
        // The new card is taken to be appended at the end of the user's cards array.
        JsonObject added = cards.get(cards.size() - 1).getAsJsonObject();
        assertEquals("NORA MOSS", added.get("cardHolderName").getAsString());
        // The new card is filed under the primary credit card's reference number.
        assertEquals("520000000001", added.get("parentCardReferenceNo").getAsString());
    }

    @Test
    public void anEmailTheStandInRefusesAddsNoCard() {
        int before = additionalCards();
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_AddtCards");
        View review = addCard(secure, module, "nora.moss");
        StartApp.tap(review.findViewById(R.id.additionalCardsReviewContinueBtn));
        // Waits for a showing dialog whose text carries the email error, so an unrelated earlier
        // dialog cannot satisfy the wait.
        StartApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StartApp.waitForDialogText().contains("Enter a valid email address."));
        // After the refusal the module must still be on the review screen rather than moving to
        // success.
        assertTrue(StartApp.currentScreen(module) instanceof AdditionalCardsReview);
        assertEquals(before, additionalCards());
    }

    @Test
    public void bothAdditionalCardsAreListedAndARowOpensItsLimits() {
        MCPSecureActivity secure = StartApp.login(MANAGER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_AddtCards");
        View manage = StartApp.waitForScreen(module, ManageAdditionalCards.class).getView();
        StartApp.waitUntil(() -> StartApp.texts(manage).containsAll(Arrays.asList("Owen Hale", "Ruth Hale")));
        RecyclerView list = manage.findViewById(R.id.manageAddtionalCardsView);
        StartApp.tapText(list, "Owen Hale");
        // The tapped row is taken to be the list's first child.
        View row = list.getChildAt(0);
        // The expected limits come from the creditCardStatementVo of the manager's card at index 1
        // in the store.
        JsonObject owen = server.getStore().user(MANAGER).getAsJsonArray("cards").get(1).getAsJsonObject().getAsJsonObject("creditCardStatementVo");
        // The row's expandable part opens over time, so its texts are checked only once it reports
        // expanded.
        StartApp.waitUntil(() -> ((ExpandableLayout) row.findViewById(R.id.llExpandableLayout)).isExpanded());
        assertTrue(StartApp.texts(row).containsAll(Arrays.asList("Credit limit", owen.get("creditLimit").getAsString(),
                "Available credit", owen.get("availableCreditLimit").getAsString())));
    }

    @Test
    public void theCardSwitchListsTheOtherCardsAdditionalCard() {
        MCPSecureActivity secure = StartApp.login(MANAGER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_AddtCards");
        View manage = StartApp.waitForScreen(module, ManageAdditionalCards.class).getView();
        StartApp.waitUntil(() -> StartApp.texts(manage).contains("Owen Hale"));
        // Tapping the card image opens the card picker module, which is polled for below.
        StartApp.tap(manage.findViewById(R.id.cardBg));
        StartApp.waitUntil(() -> StartApp.module(secure, "m_CardPicker") != null);
        // Picks the user's other card by its masked number as the picker shows it.
        StartApp.tapText(StartApp.module(secure, "m_CardPicker").getView(), "5500 **** **** 6244");
        StartApp.waitUntil(() -> StartApp.texts(manage).contains("Ivy Hale"));
        // The first card's additional card must be gone, so the list was replaced rather than
        // appended to.
        assertFalse(StartApp.texts(manage).contains("Owen Hale"));
    }

    /** The footer's Add, the card holder form filled, saved: the review screen. */
    private static View addCard(MCPSecureActivity secure, ModuleContainer module, String email) {
        StartApp.waitForScreen(module, ManageAdditionalCards.class);
        // The Add button lives in the activity's footer, not in the fragment's view, so it is
        // looked up in the window's decor view.
        StartApp.waitUntil(() -> secure.getWindow().getDecorView().findViewWithTag("Add") != null);
        StartApp.tap(secure.getWindow().getDecorView().findViewWithTag("Add"));
        View details = StartApp.waitForScreen(module, AdditionalCardDetails.class).getView();
        // Waiting for the first-name field ensures the form's fields exist before anything is
        // typed.
        StartApp.waitUntil(() -> details.findViewWithTag("mblFirstName") != null);
        // the form checks its mandatory fields as the names change
        StartApp.type(details.findViewWithTag("mblEmail"), email);
        // The SSN and names are the same for every caller; only the email varies.
        StartApp.type(details.findViewWithTag("mblSsn"), "123456789");
        StartApp.type(details.findViewWithTag("mblFirstName"), "Nora");
        StartApp.type(details.findViewWithTag("mblLastName"), "Moss");
        StartApp.tap(details.findViewById(R.id.btnSave));
        View review = StartApp.waitForScreen(module, AdditionalCardsReview.class).getView();
        // The review showing the typed email confirms the form's values were carried over.
        StartApp.waitUntil(() -> StartApp.texts(review).contains(email));
        return review;
    }

    private static int additionalCards() {
        int count = 0;
        // Counts only the first user's cards, read live from the store each time.
        for (JsonElement card : server.getStore().user(USER).getAsJsonArray("cards")) {
            if (((JsonObject) card).has("parentCardReferenceNo")) {
                count++;
            }
        }
        return count;
    }
}
