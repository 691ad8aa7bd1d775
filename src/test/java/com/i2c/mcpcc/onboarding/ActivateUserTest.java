/*
 * Walks the public account-activation task under Robolectric, solves its picture captcha by
 * reading each picture's pixels, and checks the result in the server's user record. Both tests
 * wait until the captcha has an id and no HTTP call is running or queued. They then pick pictures
 * through pick, which finds the captcha's GridView and clicks the ImageView of each chosen item.
 * The success test saves the user's password first and restores it, along with the
 * pending-activation flag, in finally, because the store outlives the test; the wrong-pick test
 * expects a refusal message.
 */
package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activateUser.fragments.ActivateUserSetNewPwd;
import com.i2c.mcpcc.activateUser.fragments.ActivateUserSuccess;
import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.model.CaptchaItems;
import com.i2c.mobile.base.networking.service.RetrofitServiceManager;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

/** Activate user (m_ActivateUser): the picture captcha and the user id, then a new password; a wrong pick is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class ActivateUserTest {

    // Kept from the class setup, so the tests read and reset the same store the app calls.
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void activatesTheUserWithANewPassword() throws Exception {
        // This is the live record: the app's activation shows up on this object, and the finally
        // block writes the saved values back into it.
        JsonObject user = server.getStore().user("mdoe03");
        String password = user.get("password").getAsString();
        try {
            MCPPublicActivity activity = StartApp.launch();
            ModuleContainer module = StartApp.openPublicTask(activity, "m_ActivateUser");
            CaptchaWidget captcha = (CaptchaWidget) ((BaseWidgetView) activity.findViewById(R.id.captchaWidget)).getWidgetView();
            // The id alone is not enough, because a later captcha answer can still replace the
            // pictures; answered also waits for every call to finish.
            StartApp.waitUntil(() -> captcha.getEncCaptchaId() != null && answered());
            // the captcha asks for the circles: pick the pictures that show one
            pick(captcha, true);
            Steps.type(activity.findViewById(R.id.edtUserId), "mdoe03");
            Steps.tap(activity.findViewById(R.id.btnActivateUserContinue));

            StartApp.waitForScreen(module, ActivateUserSetNewPwd.class);
            StartApp.type(activity.findViewById(R.id.edtSetNewPwdPassword), "Autumn#2026");
            StartApp.type(activity.findViewById(R.id.edtSetNewPwdConfirmPassword), "Autumn#2026");
            Steps.tap(activity.findViewById(R.id.btnSetNewPwdSave));

            StartApp.waitForScreen(module, ActivateUserSuccess.class);
            assertFalse(user.get("pendingActivation").getAsBoolean());
            assertEquals("Autumn#2026", user.get("password").getAsString());
        } finally {
            // Restored even on failure, so the next run finds the user still pending activation
            // with its old password.
            user.addProperty("pendingActivation", true);
            user.addProperty("password", password);
        }
    }

    /**
     * The app's calls have all answered and been handled: the screen loads its captcha twice as it
     * comes up (with its views, then as it shows), and the later answer replaces the pictures.
     */
    private static boolean answered() {
        // Reads the app's static Retrofit instance by reflection to reach the OkHttp dispatcher
        // its calls go through.
        retrofit2.Retrofit retrofit = ReflectionHelpers.getStaticField(RetrofitServiceManager.class, "retrofit");
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) retrofit.callFactory()).dispatcher();
        // Counted before idling: true means nothing was in flight, and the idle that follows lets
        // the main thread handle answers that were already delivered.
        boolean none = calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        StartApp.idle();
        return none;
    }

    /** Taps the pictures that are circles (or, for a wrong pick, the first square of each row of four). */
    private static void pick(CaptchaWidget captcha, boolean circles) throws java.io.IOException {
        GridView grid = find(captcha, GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            boolean circle = isCircle(((CaptchaItems) grid.getAdapter().getItem(i)).getCaptchaItemImage());
            // The ternary binds last, so the wrong pick is a non-circle at column 0 of a row of
            // four, or at column 1 when column 0 is a circle. A row of circle, square, square,
            // circle gets index 1 picked; a row of square, circle gets index 0. A row starting
            // with two circles gets no pick.
            if (circles ? circle : !circle && (i % 4 == 0 || (i % 4 == 1 && isCircle(((CaptchaItems) grid.getAdapter().getItem(i - 1)).getCaptchaItemImage())))) {
                // Clicks the ImageView inside a view that the adapter builds fresh for item i with
                // no convert view, not one laid out on screen.
                find(grid.getAdapter().getView(i, null, grid), ImageView.class).performClick();
            }
        }
    }

    /** What the user sees: a round picture leaves its corners clear. */
    private static boolean isCircle(byte[] png) throws java.io.IOException {
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(png));
        // Shifting the ARGB value right by 24 leaves the top-left pixel's alpha; zero means a
        // transparent corner, which is taken as a round picture, while an opaque corner means a
        // square.
        return (image.getRGB(0, 0) >>> 24) == 0;
    }

    @Test
    public void aWrongCaptchaPickIsRefused() throws Exception {
        MCPPublicActivity activity = StartApp.launch();
        StartApp.openPublicTask(activity, "m_ActivateUser");
        CaptchaWidget captcha = (CaptchaWidget) ((BaseWidgetView) activity.findViewById(R.id.captchaWidget)).getWidgetView();
        StartApp.waitUntil(() -> captcha.getEncCaptchaId() != null && answered());
        // a square picked in each row
        pick(captcha, false);
        Steps.type(activity.findViewById(R.id.edtUserId), "asmith02");
        Steps.tap(activity.findViewById(R.id.btnActivateUserContinue));

        String dialog = Steps.waitForMessage();
        // The dialog text doubles as the assertion message, so a different refusal shows its
        // wording.
        assertTrue(dialog, dialog.contains("could not be activated"));
    }

    // Depth-first search that returns the first view of the given type, the root included, or null
    // when the tree holds none.
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
