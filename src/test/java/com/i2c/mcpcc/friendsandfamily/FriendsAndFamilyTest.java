package com.i2c.mcpcc.friendsandfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.friendsandfamily.fragments.FnFList;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Friends and family: the members from the stand-in, one removed after its confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FriendsAndFamilyTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void listAndRemoveMember() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_FnF");
        StartApp.waitForScreen(module, FnFList.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Mom"));
        List<String> texts = StartApp.printScreen("friends and family", secure);
        assertTrue(texts.toString(), texts.contains("Oct 02,2026"));

        StartApp.tapText(secure, "Delete");
        String question = StartApp.waitForDialogText();
        assertTrue(question, question.contains("Remove this member from your friends and family?"));
        tapInDialog("Yes");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("You have no friends or family members yet."));
        StartApp.printScreen("member removed", secure);
        assertEquals(0, buddies());
    }

    /** Taps the widget of the shown dialog that has the text. */
    private static void tapInDialog(String text) {
        View view = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (view != null && !(view instanceof BaseWidgetView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        StartApp.tap(view);
    }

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

    private static int buddies() {
        try {
            return StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonObject("profileJobs").getAsJsonArray("buddies").size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
