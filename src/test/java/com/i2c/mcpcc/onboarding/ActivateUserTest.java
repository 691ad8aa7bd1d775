package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Activate user (m_ActivateUser) loads its picture captcha first; a wrong pick is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ActivateUserTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void aWrongCaptchaPickIsRefused() {
        MCPPublicActivity activity = StartApp.launch();
        StartApp.openPublicTask(activity, "m_ActivateUser");
        CaptchaWidget captcha = (CaptchaWidget) ((BaseWidgetView) activity.findViewById(R.id.captchaWidget)).getWidgetView();
        StartApp.waitUntil(() -> captcha.getEncCaptchaId() != null);
        // every square picked: the blue ones are wrong
        GridView grid = find(captcha, GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            find(grid.getAdapter().getView(i, null, grid), ImageView.class).performClick();
        }
        Steps.type(activity.findViewById(R.id.edtUserId), "asmith02");
        Steps.tap(activity.findViewById(R.id.btnActivateUserContinue));

        String dialog = Steps.waitForMessage();
        assertTrue(dialog, dialog.contains("could not be activated"));
    }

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
