/*
 * Drives the remote check deposit task through the app's own screens under Robolectric, then
 * checks what the test server stored. StartApp logs in, opens the task, waits for each screen and
 * types or taps as a user would. The capture helper plays the camera's part: it taps one side's
 * image, presses the ImageSelector's camera button, checks that an image-capture intent was
 * started, and answers it with a bitmap of one solid colour. The selector helper finds that
 * ImageSelector among the screen's child fragments, and capture waits for it to appear and then to
 * go away.
 */
package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.checkdeposit.fragments.CheckDeposit;
import com.i2c.mcpcc.checkdeposit.fragments.CheckDepositReview;
import com.i2c.mcpcc.checkdeposit.fragments.CheckDepositSuccess;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.fragment.ImageSelector;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The remote check deposit from the start: the amount, both sides of the check picked from the gallery
 * with the camera that the app's image selector opens, the review, the submit to the stand-in and the success screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class CheckDepositTest {

    // Runs once before the class's tests, so every test logs in against a server that is already
    // up; calling startServer again inside a test is how the test reaches the server's store.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    // Deposits 125.00 with both sides captured, goes through the review to the success screen,
    // then finds the stored deposit by the transfer id that the app cached.
    @Test
    public void checkIsDepositedFromItsPicturesAndRecordedAtTheStandIn() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_RemoteCheckDeposit");
        CheckDeposit screen = StartApp.waitForScreen(module, CheckDeposit.class);
        StartApp.type(screen.getView().findViewById(R.id.txtAmount), "125.00");
        // Each side gets its own fill colour, so the front and back pictures differ.
        capture(secure, screen, R.id.ivFront, "frontAttachment", module, Color.LTGRAY);
        capture(secure, screen, R.id.ivBack, "backAttachment", module, Color.GRAY);

        // Continue leads to the review here only because the amount and both sides are already
        // set; FundingJobsTest shows the screen staying put otherwise.
        StartApp.tap(screen.getView().findViewById(R.id.btnContinue));
        CheckDepositReview review = StartApp.waitForScreen(module, CheckDepositReview.class);
        StartApp.tap(review.getView().findViewById(R.id.btnContinue));
        StartApp.waitForScreen(module, CheckDepositSuccess.class);
        // The success screen's texts are polled until the amount appears, since the screen can be
        // current before its data is shown.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("125.00"));

        // After the submit the app's widget cache holds the transfer id; it is the key for picking
        // this deposit out of every deposit the user has at the server.
        String transferId = CacheManager.getInstance().getWidgetData().get("transferId");
        JsonObject deposit = null;
        // The loop does not stop at a match, so if an id repeats, the last match wins; if none
        // matches, deposit stays null and the test fails at the first get.
        for (JsonElement element : StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonArray("chequeDeposits")) {
            if (element.getAsJsonObject().get("transferId").getAsString().equals(transferId)) {
                deposit = element.getAsJsonObject();
            }
        }
        assertEquals("125.00", deposit.get("amount").getAsString());
        // The test never names the pictures, so these file names come from the app's upload or the
        // server's record, not from the test.
        assertEquals("frontImg.jpeg", deposit.get("frontImage").getAsString());
        assertEquals("backImg.jpeg", deposit.get("backImage").getAsString());
    }

    /** A check above the stand-in's deposit limit is refused with its error and the review stays. */
    @Test
    public void checkAboveTheLimitIsRefused() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_RemoteCheckDeposit");
        CheckDeposit screen = StartApp.waitForScreen(module, CheckDeposit.class);
        // 9000.00 must pass the amount screen's own checks and reach the review; the refusal is
        // expected only when the server answers the submit.
        StartApp.type(screen.getView().findViewById(R.id.txtAmount), "9000.00");
        capture(secure, screen, R.id.ivFront, "frontAttachment", module, Color.LTGRAY);
        capture(secure, screen, R.id.ivBack, "backAttachment", module, Color.GRAY);
        StartApp.tap(screen.getView().findViewById(R.id.btnContinue));
        CheckDepositReview review = StartApp.waitForScreen(module, CheckDepositReview.class);
        StartApp.tap(review.getView().findViewById(R.id.btnContinue));
        // waitForDialogText blocks until a dialog shows and returns its text; the text is also the
        // assert's message, so a failure shows what the dialog actually said.
        String message = StartApp.waitForDialogText();
        assertTrue(message, message.contains("Please enter a valid amount"));
        // The refusal must not move the module on: its current screen is still the review.
        assertEquals(CheckDepositReview.class, StartApp.currentScreen(module).getClass());
    }

    /** Taps the side's image; the selector's camera button (OCR mode) takes the check's picture that the test supplies. */
    private static void capture(Activity activity, CheckDeposit screen, int side, String key, ModuleContainer module, int color) {
        // Tapping the side's image opens an ImageSelector as a child fragment of the deposit
        // screen.
        StartApp.tap(screen.getView().findViewById(side));
        // The selector's button can only be found once the fragment is added and has a view, so
        // both are awaited.
        StartApp.waitUntil(() -> selector(screen) != null && selector(screen).getView() != null);
        // saveImage comes from the shared library's R (com.i2c.mobile.R), not the app's R, because
        // the selector's layout lives there.
        StartApp.tap(selector(screen).getView().findViewById(com.i2c.mobile.R.id.saveImage));
        // Robolectric records activities started for a result instead of launching them; this
        // takes the request that the camera button made.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // A 320 by 140 ARGB_8888 bitmap serves as the photo; it returns in the "data" extra, the
        // key under which an ACTION_IMAGE_CAPTURE result carries its thumbnail.
        Bitmap picture = Bitmap.createBitmap(320, 140, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        // receiveResult hands the result to the activity, which routes it to the fragment that
        // made the request.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // A capture counts as done only when the module's shared data holds the side's key and the
        // selector is gone, so the next capture starts with no selector left on screen.
        StartApp.waitUntil(() -> module.getSharedObjData(key) != null && selector(screen) == null);
    }

    // Returns the first ImageSelector child that is still added, or null; checking isAdded means a
    // selector that is being removed counts as gone.
    private static ImageSelector selector(CheckDeposit screen) {
        for (Fragment fragment : screen.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ImageSelector && fragment.isAdded()) {
                return (ImageSelector) fragment;
            }
        }
        return null;
    }
}
