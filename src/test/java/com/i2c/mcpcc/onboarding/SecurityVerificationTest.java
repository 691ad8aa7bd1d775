/*
 * Opens the security verification task for a logged-in user and fills the fields the server
 * defines, found by tag, plus the mobile and e-mail fields. It then taps continue and returns the
 * texts of the first message dialog. The passing test takes the right answers from the user's
 * securityVerification entry in the server's store. It then logs in again to check that the form
 * shows the contact details it sent. The refusing test uses the default user with answers that do
 * not match.
 */
package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.DefaultInputWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * Security verification (m_SecVrfction): the card's verification fields (from the stand-in) answered and
 * checked, the mobile number and e-mail sent with them kept as the card's (the stand-in's user kvale15,
 * whose card only this test changes); a wrong answer is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class SecurityVerificationTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    // Returns the joined texts of the first worded dialog shown after continue, whether a
    // confirmation or a refusal.
    private static String answer(MCPSecureActivity secure, String dateOfBirth, String ssnLast4, String mobileNo, String email) {
        View screen = StartApp.currentScreen(StartApp.openTask(secure, "m_SecVrfction")).getView();
        // Only ssnLast4 is waited for; its presence is taken to mean the tagged fields are built,
        // and dateOfBirth is typed without a wait of its own.
        StartApp.waitUntil(() -> screen.findViewWithTag("ssnLast4") != null);
        StartApp.type(screen.findViewWithTag("dateOfBirth"), dateOfBirth);
        StartApp.type(screen.findViewWithTag("ssnLast4"), ssnLast4);
        // The mobile and e-mail fields are found by id on the activity, not under the screen's
        // view.
        StartApp.type(secure.findViewById(R.id.edtMobileNumber), mobileNo);
        StartApp.type(secure.findViewById(R.id.edtEmail), email);
        StartApp.tap(secure.findViewById(R.id.btnContinue));
        return Steps.waitForMessage();
    }

    @Test
    public void verifiesTheCardsDetailsAndKeepsItsContact() {
        // The right answers are read from the store, so the test follows whatever the server holds
        // for that user.
        JsonObject expected = server.getStore().user("kvale15").getAsJsonObject("securityVerification");
        MCPSecureActivity secure = StartApp.login("kvale15", "Verify#2026");
        String dialog = answer(secure, expected.get("dateOfBirth").getAsString(), expected.get("ssnLast4").getAsString(),
                "2125550186", "kai.vale@example.net");
        assertTrue(dialog, dialog.contains("Your details have been verified."));

        // the card now has them: the verification shows them again
        MCPSecureActivity again = StartApp.login("kvale15", "Verify#2026");
        StartApp.openTask(again, "m_SecVrfction");
        // The field fills only when the server answers, so the wait polls typed, which gives null
        // while the widget is not there yet.
        StartApp.waitUntil(() -> "2125550186".equals(typed(again, R.id.edtMobileNumber)));
        assertEquals("kai.vale@example.net", typed(again, R.id.edtEmail));
    }

    /** The text in the screen's input widget. */
    private static String typed(MCPSecureActivity secure, int widget) {
        View view = secure.findViewById(widget);
        // The id belongs to a BaseWidgetView wrapper; its inner view is the DefaultInputWidget
        // that holds the text.
        return view == null ? null : ((DefaultInputWidget) ((BaseWidgetView) view).getWidgetView()).getText();
    }

    @Test
    public void aWrongAnswerIsRefused() {
        MCPSecureActivity secure = StartApp.login();
        // Answers that do not match the default user's card; the contact values are typed only to
        // complete the form.
        String dialog = answer(secure, "01/01/2000", "0000", "2125550147", "jane.doe@example.com");
        assertTrue(dialog, dialog.contains("do not match our records"));
    }
}
