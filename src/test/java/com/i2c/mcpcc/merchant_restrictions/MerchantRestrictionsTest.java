/*
 * Exercises the m_MerchantRestrictions task: a category toggled and saved, and a budget edit
 * refused on its row. The qualifier gives the screen a 1200dp height, so the RecyclerView lays out
 * enough rows for row() to find them, since a RecyclerView only has children for the rows it has
 * laid out. Saved results are checked in the server's restrictionJobs store, and refusals on the
 * row itself, through visibility and texts found by exact trimmed match.
 */
package com.i2c.mcpcc.merchant_restrictions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.merchant_restrictions.fragments.MerchantRestrictions;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * Merchant restrictions (m_MerchantRestrictions): the card's merchant category restrictions from the
 * stand-in; gambling merchants switched on and saved; a budget over the program's maximum refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class}, qualifiers = "h1200dp")
public class MerchantRestrictionsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void gamblingAllowed() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_MerchantRestrictions");
        MerchantRestrictions screen = StartApp.waitForScreen(module, MerchantRestrictions.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Gambling"));
        List<String> texts = StartApp.printScreen("merchant restrictions", secure);
        assertTrue(texts.toString(), texts.contains("Gas Stations"));

        // The toggle is found inside the Gambling row, so another category's switch is never
        // flipped.
        flip(row(screen, "Gambling").findViewById(R.id.toggleBtnMerchant));
        // Advances the main looper's clock by a second so that delayed tasks posted by the toggle
        // run before save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartApp.tap(screen.getView().findViewById(R.id.saveBtn));
        StartApp.waitUntil(() -> dialogShows("Your merchant restrictions are updated."));
        StartApp.printScreen("restrictions saved", secure);
        // After the save, restriction 7995 must be in the store with restrictionAllowed set to Y.
        JsonObject gambling = restriction("7995");
        assertNotNull(gambling);
        assertEquals("Y", gambling.get("restrictionAllowed").getAsString());
    }

    @Test
    public void budgetOverTheProgramsMaximumRefused() {
        MCPSecureActivity secure = StartApp.login();
        MerchantRestrictions screen = StartApp.waitForScreen(StartApp.openTask(secure, "m_MerchantRestrictions"), MerchantRestrictions.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Restaurants"));
        View restaurants = row(screen, "Restaurants");
        // This tap opens the row's budget editor, which holds the amount field and its save
        // button.
        StartApp.tap(restaurants.findViewById(R.id.bgAddAllocated));
        StartApp.type(restaurants.findViewById(R.id.editTextBudget), "750");
        StartApp.tap(restaurants.findViewById(R.id.btnEditBudgetSave));
        // the program's maximum is 500.00: refused on the row, nothing kept or sent
        assertNotNull(withText(restaurants, "The amount is above the limit."));
        // The budget editor staying visible shows the amount was not accepted.
        assertEquals(View.VISIBLE, restaurants.findViewById(R.id.editBudgetLayout).getVisibility());
        // Either no restriction 5812 was stored, or it carries no cardParamMaxVal, so the refused
        // amount was never sent.
        assertTrue(String.valueOf(restriction("5812")), restriction("5812") == null || !restriction("5812").has("cardParamMaxVal"));
        // a lone decimal point is no number: refused on the row too, the form stays
        StartApp.type(restaurants.findViewById(R.id.editTextBudget), ".");
        StartApp.tap(restaurants.findViewById(R.id.btnEditBudgetSave));
        assertEquals(View.VISIBLE, restaurants.findViewById(R.id.editBudgetLayout).getVisibility());
    }

    /** Whether the dialog the app shows last is up and shows the text. */
    private static boolean dialogShows(String text) {
        // Only the most recent dialog is checked, and it must still be showing and contain the
        // exact text.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    private static View dialogText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dialogText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Flips the switch of a toggle widget, as a user's tap does. */
    private static void flip(View toggle) {
        // The first CompoundButton inside the widget is clicked, which toggles it and runs its
        // listeners; idle then lets the resulting main-thread work finish.
        StartApp.first(toggle, CompoundButton.class).performClick();
        StartApp.idle();
    }

    /** The restrictions row that shows the text. */
    private static View row(MerchantRestrictions screen, String text) {
        // Only rows the RecyclerView has laid out are searched, so a row scrolled out of view is
        // not found.
        ViewGroup rows = screen.getView().findViewById(R.id.restrictionsRecyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (withText(rows.getChildAt(i), text) != null) {
                return rows.getChildAt(i);
            }
        }
        // Throws instead of returning null, so a missing row fails with the text it looked for.
        throw new AssertionError("no row with \"" + text + "\"");
    }

    // Depth-first search for a TextView whose trimmed text equals the given text exactly.
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The restriction with the id of the card the stand-in changed it on, or null. */
    private static JsonObject restriction(String id) {
        // merchantRestrictions maps each card to an array of restrictions; the first one with a
        // matching id, across all cards, is returned, and null means none matched.
        try {
            JsonObject jobs = StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonObject("restrictionJobs");
            for (Map.Entry<String, JsonElement> card : jobs.getAsJsonObject("merchantRestrictions").entrySet()) {
                for (JsonElement restriction : card.getValue().getAsJsonArray()) {
                    if (id.equals(restriction.getAsJsonObject().get("id").getAsString())) {
                        return restriction.getAsJsonObject();
                    }
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
