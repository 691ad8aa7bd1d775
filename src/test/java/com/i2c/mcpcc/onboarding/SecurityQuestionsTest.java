/*
 * Fills in the security-questions form for a logged-in user. form waits for the two question
 * selectors and picks a question in each from the sheet it opens. The tests then type answers into
 * fields found by view tag and tap the save control. Results are judged by the dialog the app
 * shows and by the user's secretAnswers in the server's store. The saving test records that entry
 * first and puts it back in a finally block, removing it if it was absent before.
 */
package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** Security questions (m_SecurityQuestions): two questions chosen from the sheet and answered are saved; an empty answer is not saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class SecurityQuestionsTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    /** Opens the form and picks the two questions; returns the screen. */
    private static MCPBaseFragment form(MCPSecureActivity secure) {
        // openTask gives the module; its current screen is the form whose views are searched.
        MCPBaseFragment screen = StartApp.currentScreen(StartApp.openTask(secure, "m_SecurityQuestions"));
        List<SelectorInputWidget> selectors = new ArrayList<>();
        // Each poll clears the list and collects again until exactly two visible selectors exist.
        // A half-built layout can show fewer, and clearing keeps entries from earlier polls from
        // adding up.
        StartApp.waitUntil(() -> {
            selectors.clear();
            collect(screen.getView(), selectors);
            return selectors.size() == 2;
        });
        // The order follows collect's depth-first walk, so the first selector found in the layout
        // gets the first question.
        pick(selectors.get(0), "In which city were you born?");
        pick(selectors.get(1), "What was the make of your first car?");
        return screen;
    }

    @Test
    public void savesTheChosenQuestionsAndAnswers() {
        JsonObject user = server.getStore().user(StartApp.USER_ID);
        JsonElement before = user.get("secretAnswers");
        try {
            MCPSecureActivity secure = StartApp.login();
            MCPBaseFragment screen = form(secure);
            // The answer fields and the save control are found by their view tags rather than by
            // ids.
            StartApp.type(screen.getView().findViewWithTag("2"), "Springfield");
            StartApp.type(screen.getView().findViewWithTag("4"), "Volvo");
            StartApp.tap(screen.getView().findViewWithTag("25"));

            String dialog = Steps.waitForMessage();
            assertTrue(dialog, dialog.contains("Your security questions have been saved."));
            // The whole array is serialized and searched as text, so the check passes whatever
            // order the answers are stored in.
            String saved = user.get("secretAnswers").toString();
            assertTrue(saved, saved.contains("\"questionId\":\"2\"") && saved.contains("Springfield")
                    && saved.contains("\"questionId\":\"3\"") && saved.contains("Volvo"));
        } finally {
            // An entry that was missing before is removed rather than set to JSON null, so the
            // user is left exactly as it was found.
            if (before == null) {
                user.remove("secretAnswers");
            } else {
                user.add("secretAnswers", before);
            }
        }
    }

    @Test
    public void anEmptyAnswerIsNotSaved() {
        JsonObject user = server.getStore().user(StartApp.USER_ID);
        // String.valueOf turns a missing entry into "null", so a user without the entry compares
        // equal before and after.
        String before = String.valueOf(user.get("secretAnswers"));
        MCPSecureActivity secure = StartApp.login();
        MCPBaseFragment screen = form(secure);
        StartApp.type(screen.getView().findViewWithTag("2"), "Springfield");
        StartApp.tap(screen.getView().findViewWithTag("25"));

        // the form keeps it, or the stand-in refuses it: no success either way (its answer waited
        // for, so that it does not come in a later test)
        StartApp.waitUntil(StartApp::callsAnswered);
        String shown = Steps.shownMessages();
        assertTrue(shown, !shown.contains("have been saved"));
        // Whether the form kept the request back or the server refused it, the stored entry must
        // be unchanged.
        assertEquals(before, String.valueOf(user.get("secretAnswers")));
    }

    /** Taps the selector, then the question in the sheet it opens. */
    private static void pick(SelectorInputWidget selector, String question) {
        StartApp.tap(selector);
        Dialog sheet = StartApp.waitForDialog();
        StartApp.tapText(sheet.getWindow().getDecorView(), question);
        // Some choices close the sheet at once, while others leave it open until Continue, so
        // Continue is tapped only if the sheet still shows.
        if (sheet.isShowing()) {
            StartApp.tapText(sheet.getWindow().getDecorView(), "Continue");
        }
        StartApp.waitUntil(() -> !sheet.isShowing());
        // The selector must now report the chosen question as its value.
        assertEquals(question, selector.getSelectedValue());
    }

    private static void collect(View view, List<SelectorInputWidget> out) {
        // Hidden views and everything under them are skipped, so only selectors on screen count
        // toward the two.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof SelectorInputWidget) {
            out.add((SelectorInputWidget) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
