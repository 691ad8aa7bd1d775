/*
 * Checks the card restrictions screen against the server. The restriction names must load, and
 * switching on International Transactions and pressing the screen's Save must store
 * restrictionAllowed as "Y". The h1200dp qualifier gives a tall screen, so more rows are laid out
 * as children of the list, and row() searches only those children. The helpers walk the view tree
 * looking for a TextView whose trimmed text matches exactly, and the stored result is read from
 * the user's restrictionJobs.
 */
package com.i2c.mcpcc.cardrestrictions;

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
import com.i2c.mcpcc.cardrestrictions.fragments.ManageCardRestrictions;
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
 * Card restrictions (m_CardRestrictions): the card's restrictions from the stand-in; international
 * transactions switched on and saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class}, qualifiers = "h1200dp")
public class CardRestrictionsTest {

    @BeforeClass
    public static void server() throws Exception {
        // The returned server is not kept here. restriction() calls startServer again to reach the
        // store.
        StartApp.startServer();
    }

    @Test
    public void internationalTransactionsAllowed() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_CardRestrictions");
        ManageCardRestrictions screen = StartApp.waitForScreen(module, ManageCardRestrictions.class);
        // The row titles arrive after the screen is shown, so the test waits for the one it needs.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("International Transactions"));
        List<String> texts = StartApp.printScreen("card restrictions", secure);
        // A second restriction name shows that the list has loaded more than one row.
        assertTrue(texts.toString(), texts.contains("ATM Withdrawals"));

        // The switch is searched for only inside the row whose title matches, so the switches of
        // other rows are never flipped.
        flip(row(screen, "International Transactions").findViewById(R.id.tg_restriction_switch));
        // Lets one second of delayed main-looper work run between the flip and the Save tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the screen's Save (each row has one of its own for an amount)
        StartApp.tap(screenSave(screen));
        StartApp.waitUntil(() -> dialogShows("Your card restrictions are updated."));
        StartApp.printScreen("restrictions saved", secure);
        // The restriction is looked up by the id under which the server records it.
        JsonObject international = restriction("33");
        assertNotNull(international);
        assertEquals("Y", international.get("restrictionAllowed").getAsString());
    }

    /** The screen's Save button, beside the list (not a row's). */
    private static View screenSave(ManageCardRestrictions screen) {
        // Save is a sibling of the list inside the list's parent. Scanning only those direct
        // children skips the Save buttons inside the rows, which use the same id.
        ViewGroup body = (ViewGroup) screen.getView().findViewById(R.id.rv_restrictions).getParent();
        for (int i = 0; i < body.getChildCount(); i++) {
            if (body.getChildAt(i).getId() == R.id.button_save) {
                return body.getChildAt(i);
            }
        }
        throw new AssertionError("no Save button");
    }

    /** Whether the dialog the app shows last is up and shows the text. */
    private static boolean dialogShows(String text) {
        // All three checks must hold: a latest dialog exists, it is showing, and one of its
        // TextViews has exactly the text.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    private static View dialogText(View view, String text) {
        // Matches exactly after trimming. Text with surrounding spaces still matches, but a longer
        // sentence that contains the text does not.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in child order, and the first match is returned.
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
        // performClick on the first CompoundButton inside the widget toggles its checked state and
        // runs its listeners, as a tap does.
        StartApp.first(toggle, CompoundButton.class).performClick();
        // Runs the work queued by the click before the caller goes on.
        StartApp.idle();
    }

    /** The restrictions row that shows the text. */
    private static View row(ManageCardRestrictions screen, String text) {
        ViewGroup rows = screen.getView().findViewById(R.id.rv_restrictions);
        // Only rows that are laid out are children, so a row scrolled out of view is not found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (withText(rows.getChildAt(i), text) != null) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row with \"" + text + "\"");
    }

    // The same exact-match search as dialogText, used here for the rows.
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
        try {
            // restrictionJobs maps card ids to the restriction arrays that the server changed.
            JsonObject jobs = StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonObject("restrictionJobs");
            for (Map.Entry<String, JsonElement> card : jobs.getAsJsonObject("cardRestrictions").entrySet()) {
                for (JsonElement restriction : card.getValue().getAsJsonArray()) {
                    // Searches across every card and returns the first restriction with the id.
                    if (id.equals(restriction.getAsJsonObject().get("id").getAsString())) {
                        return restriction.getAsJsonObject();
                    }
                }
            }
            return null;
        } catch (Exception e) {
            // startServer declares a checked exception. Wrapping it lets the helper be called
            // without a throws clause and still fails the test.
            throw new AssertionError(e);
        }
    }
}
