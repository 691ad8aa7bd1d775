package com.i2c.mcpcc.cardenrollment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrAboutYou;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrAddressInfo;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrIdentificationInfo;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrType;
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
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

/**
 * New card application (m_CardEnrollment) past its first step: Apply Now on the card type fetches
 * the category's package and saves it, the server's steps follow; About You refuses to go on
 * without its mandatory first name, then Address and Identification follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CardApplicationStepsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void applyThroughTheFirstSteps() {
        MCPPublicActivity publicActivity = StartApp.launch();
        ModuleContainer module = StartApp.openPublicTask(publicActivity, "m_CardEnrollment");
        StartApp.waitForScreen(module, CardEnrType.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(publicActivity).contains("Apply Now"));
        StartApp.tapText(publicActivity, "Apply Now");

        CardEnrAboutYou about = StartApp.waitForScreen(module, CardEnrAboutYou.class);
        StartApp.waitUntil(() -> about.getView().findViewWithTag("mblFirstName") != null);
        View root = about.getView();
        StartApp.type(root.findViewWithTag("mblLastName"), "Roe");
        StartApp.type(root.findViewWithTag("mblEmail"), "jane.roe@example.com");
        StartApp.tapText(root, "Continue");
        StartApp.idle();
        assertTrue(StartApp.currentScreen(module) instanceof CardEnrAboutYou);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StartApp.type(root.findViewWithTag("mblFirstName"), "Jane");
        StartApp.tapText(root, "Continue");
        CardEnrAddressInfo address = StartApp.waitForScreen(module, CardEnrAddressInfo.class);
        StartApp.waitUntil(() -> address.getView().findViewWithTag("mblCity") != null);
        View form = address.getView();
        StartApp.type(form.findViewWithTag("mblAddressLine1"), "12 Elm Street");
        StartApp.type(form.findViewWithTag("mblCity"), "Albany");
        StartApp.type(form.findViewWithTag("mblZipCode"), "12207");
        StartApp.tapText(form, "Continue");
        StartApp.waitForScreen(module, CardEnrIdentificationInfo.class);
    }
}
