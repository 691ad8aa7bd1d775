/*
 * Changes a user's email through the m_PersonalInfo task: the details screen, the edit form, a
 * verification dialog, a review screen and the update that returns to the details. Each step waits
 * for its fragment or text before acting, and the server's store is checked as well as the
 * screens. The static helpers jobs, save, hasRoom and fieldValue are also used by other tests, and
 * jobs and fieldValue always read the store of USER, so callers must log in as that same user.
 */
package com.i2c.mcpcc.manage_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_profile.fragments.personalInformation.EditPersonalInfo;
import com.i2c.mcpcc.manage_profile.fragments.personalInformation.PersonalInfoReview;
import com.i2c.mcpcc.manage_profile.fragments.personalInformation.ViewPersonalInfo;
import com.i2c.mcpcc.funding.WireInstructionsTest;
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

import java.util.List;

/**
 * Personal information (the stand-in's user gmoor12, whose changed email is verified first): the
 * user's details and mailing address; their edit shows the fields with their values, a new email is
 * sent to be verified, reviewed and saved by the stand-in, and the details show it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class PersonalInfoTest {

    // Shared by the login and by jobs(), which reads this user's stored profile.
    static final String USER = "gmoor12", PASSWORD = "Edit#2026";

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void theEmailIsChangedAfterItsVerification() {
        MCPSecureActivity secure = StartApp.login(USER, PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_PersonalInfo");
        View details = StartApp.waitForScreen(module, ViewPersonalInfo.class).getView();
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("gina.moor@example.com"));
        List<String> texts = StartApp.printScreen("personal information", secure);
        assertTrue(texts.toString(), texts.contains("Gina") && texts.contains("8 Oak Lane, Albany, NY 12207"));

        StartApp.tap(details.findViewById(R.id.llEdit));
        View form = StartApp.waitForScreen(module, EditPersonalInfo.class).getView();
        StartApp.waitUntil(() -> form.findViewWithTag("mblEmail") != null);
        texts = StartApp.printScreen("personal information edit", secure);
        // The email field must be laid out with a real size, and no code-sending control shows
        // before the email has changed.
        assertTrue(texts.toString(), hasRoom(form.findViewWithTag("mblEmail")) && !texts.contains("Send code"));
        List<String> fields = WireInstructionsTest.fields(form);
        // containsAll ignores order and any extra fields, so only these values need to be present.
        assertTrue(fields.toString(), fields.containsAll(List.of("Gina", "Moor", "gina.moor@example.com", "2125550192", "02/17/1990")));
        StartApp.type(form.findViewWithTag("mblEmail"), "gina@moorbooks.example");
        StartApp.tap(form.findViewById(R.id.btnSave));
        // Saving a changed email brings up a verification dialog; Verify in it leads on to the
        // review screen.
        Dialog verify = StartApp.waitForDialog();
        StartApp.tapText(verify.getWindow().getDecorView(), "Verify");

        View review = StartApp.waitForScreen(module, PersonalInfoReview.class).getView();
        // Before the review is confirmed, the server already holds the new email under
        // contactsToVerify.
        assertEquals("gina@moorbooks.example", jobs().getAsJsonObject("contactsToVerify").get("email").getAsString());
        assertTrue(StartApp.printScreen("personal information review", secure).contains("gina@moorbooks.example"));
        android.view.ViewGroup rows = review.findViewById(R.id.profileInfoReviewDynamic);
        // Row 1's top at or below row 0's bottom means the rows stack without overlapping; the
        // check needs at least two rows in the review.
        assertTrue("the review's rows lie one under another", rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());
        StartApp.tap(review.findViewById(R.id.personalInfoUpdateBtn));
        StartApp.waitForScreen(module, ViewPersonalInfo.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("gina@moorbooks.example"));
        assertEquals("gina@moorbooks.example", fieldValue("personalInfo", "mblEmail"));
    }

    // Any failure reaching the store is rethrown as an AssertionError, so callers fail the test
    // without declaring checked exceptions.
    static JsonObject jobs() {
        try {
            return StartApp.startServer().getStore().user(USER).getAsJsonObject("profileJobs");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether a field shows with room to be read (a width and a height of its own). */
    public static boolean hasRoom(View field) {
        // isShown needs the view and all of its ancestors to be visible, and a zero width or
        // height means the view was never given room in layout.
        return field.isShown() && field.getWidth() > 0 && field.getHeight() > 0;
    }

    /** Taps the save button, reads the dialog it brings (its success, or its refusal) and closes it with its OK button. */
    public static void save(View button, String message) {
        StartApp.tap(button);
        Dialog saved = StartApp.waitForDialog();
        // The message only has to be contained in the dialog's text, not equal it, and that text
        // doubles as the failure message.
        assertTrue(StartApp.waitForDialogText(), StartApp.waitForDialogText().contains(message));
        StartApp.tapText(saved.getWindow().getDecorView(), "OK");
    }

    /** The value the stand-in keeps for the user's field of a profile section (its field groups). */
    public static String fieldValue(String section, String procFieldId) {
        // The section is an array of field groups, each holding a procOptFieldList; the first
        // field whose procFieldId matches wins, and null means no group has it.
        for (JsonElement group : jobs().getAsJsonArray(section)) {
            for (JsonElement field : group.getAsJsonObject().getAsJsonArray("procOptFieldList")) {
                if (procFieldId.equals(field.getAsJsonObject().get("procFieldId").getAsString())) {
                    return field.getAsJsonObject().get("fieldValue").getAsString();
                }
            }
        }
        return null;
    }
}
