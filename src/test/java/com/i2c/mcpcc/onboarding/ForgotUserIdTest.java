/*
 * Walks the forgot-user-id flow from the login screen's user-id link. A card number is typed and
 * submitted, and then either the channel screen or a refusal dialog appears. forgotUserId does the
 * common first half and returns without waiting, so each test waits for the outcome it expects.
 * The success test then reads the server's store to see which channel the id went by and where it
 * was sent.
 */
package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.BaseWidgetView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Forgot user id, as the login screen opens it (task_forgot_user): the card number finds the user,
 * the user picks the channel the stand-in sends the user id to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class ForgotUserIdTest {

    @BeforeClass
    public static void server() throws Exception {
        // The result is not kept; the success test calls startServer again when it needs the
        // store.
        StartApp.startServer();
    }

    private static MCPPublicActivity forgotUserId(String cardNo) {
        MCPPublicActivity activity = StartApp.launch();
        // Opened by the link on the user-id field, not the one on the password field.
        Steps.forgotLink(activity, R.id.edtUserId);
        StartApp.waitUntil(() -> activity.findViewById(R.id.separatedCardNo) != null);
        StartApp.printScreen("forgot-user-id", activity);
        StartApp.type(activity.findViewById(R.id.separatedCardNo), cardNo);
        // The continue button is searched for from the card-number field outward, so it is this
        // screen's btnContinue and not one on the login beneath.
        StartApp.tap(Steps.within(activity.findViewById(R.id.separatedCardNo), R.id.btnContinue));
        return activity;
    }

    @Test
    public void sendsTheUserIdOfTheCardByTextMessage() throws Exception {
        MCPPublicActivity activity = forgotUserId("4111222233334821");
        StartApp.waitUntil(() -> activity.findViewById(R.id.btnVerChannelsContinue) != null);
        // The SMS option is chosen by tapping the inner view of its base widget, before
        // continuing.
        StartApp.tap(((BaseWidgetView) activity.findViewById(R.id.sbwVerChannelsSmsCode)).getWidgetView());
        StartApp.tap(activity.findViewById(R.id.btnVerChannelsContinue));
        StartApp.waitUntil(() -> activity.findViewById(R.id.btnForgotUserPassword) != null);
        StartApp.printScreen("forgot-user-id-done", activity);
        // The success layout confirms that the success screen is shown, not only that a button
        // with that id exists.
        assertNotNull(activity.findViewById(R.id.mainLayoutForgotUserIdSuccess));
        // the user id went by the channel picked, to the user's mobile phone
        JsonObject user = StartApp.startServer().getStore().user(StartApp.USER_ID);
        // The store's record of the send must show the SMS channel, and its destination must equal
        // the profile's mobile number.
        assertEquals("SMS", user.getAsJsonObject("userIdSent").get("channelId").getAsString());
        assertEquals(user.getAsJsonObject("profile").get("mobilePhone").getAsString(), user.getAsJsonObject("userIdSent").get("sentTo").getAsString());
    }

    @Test
    public void aCardOfNoUserIsRefused() {
        MCPPublicActivity activity = forgotUserId("4111222233339999");

        String dialog = Steps.waitForMessage();
        // The card number matches no user, so the refusal comes back as a dialog.
        assertTrue(dialog, dialog.contains("do not match our records"));
        // Nothing past the card screen opened.
        assertNull(activity.findViewById(R.id.btnVerChannelsContinue));
    }
}
