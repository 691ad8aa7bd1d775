/*
 * Logs in, opens m_ProfilePrivacy, makes the profile picture private and saves. It then polls the
 * server store until that flag changes, while another flag keeps its value. privacy() reaches the
 * store through StartApp.startServer() rather than a saved field, and it turns that call's checked
 * exception into an AssertionError.
 */
package com.i2c.mcpcc.profileprivacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.profileprivacy.fragments.ManageProfilePrivacy;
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
 * Profile privacy: the settings from the stand-in, one made private and saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class ProfilePrivacyTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void profilePictureMadePrivate() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_ProfilePrivacy");
        ManageProfilePrivacy screen = StartApp.waitForScreen(module, ManageProfilePrivacy.class);
        // The settings come from the server after the screen shows. Waiting for "Profile Picture"
        // makes sure the list's rows are bound before one of them is read by index.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Profile Picture"));
        List<String> texts = StartApp.printScreen("profile privacy", secure);
        assertTrue(texts.toString(), texts.contains("Who can see your profile picture."));

        // the first setting under the profile access row: the profile picture
        ViewGroup list = screen.getView().findViewById(R.id.rvPrivacy);
        // Taps othersPrivate inside that row, which sets the profile picture setting to private.
        StartApp.tap(list.getChildAt(1).findViewById(R.id.othersPrivate));
        StartApp.tapText(secure, "Save");
        StartApp.printScreen("privacy saved", secure);
        // The save answers asynchronously, so the store is polled until the profile picture flag
        // reads "N" rather than read once.
        StartApp.waitUntil(() -> "N".equals(privacy().get("mblProfilePicturePrivacy").getAsString()));
        // The basic info flag staying "Y" shows that only the tapped setting changed.
        assertEquals("Y", privacy().get("mblBasicInfoPrivacy").getAsString());
    }

    private static JsonObject privacy() {
        try {
            return StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonObject("profileJobs").getAsJsonObject("privacy");
        } catch (Exception e) {
            // Wrapping the exception lets privacy() be called inside the waitUntil lambda, which
            // cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }
}
