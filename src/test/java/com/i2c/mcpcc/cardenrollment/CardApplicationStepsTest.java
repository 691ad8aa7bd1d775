package com.i2c.mcpcc.cardenrollment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrAboutYou;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrAddressInfo;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrIdentificationInfo;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrConfirmation;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrSuccess;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrType;
import com.i2c.mcpcc.lascoV32.R;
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
 * New card application (m_CardEnrollment) from its card type to its result: Apply Now fetches the
 * category's package and saves it, the server's steps follow; About You does not go on without its
 * mandatory first name, then Address; Identification refuses a confirmation that differs from the
 * social security number; the review sends the application and the success screen shows the
 * stand-in's reference.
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
    public void appliesThroughTheStepsToTheApplicationReference() {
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

        CardEnrIdentificationInfo identification = StartApp.waitForScreen(module, CardEnrIdentificationInfo.class);
        StartApp.waitUntil(() -> identification.getView().findViewWithTag("ssn") != null);
        View id = identification.getView();
        StartApp.type(id.findViewWithTag("ssn"), "123456789");
        StartApp.type(id.findViewWithTag("mblConfirmSocialSecurityNo"), "123456780");
        StartApp.tapText(id, "Continue");
        StartApp.idle();
        assertTrue(StartApp.texts(id).toString(), StartApp.texts(id).contains("Social Security Numbers do not match."));
        assertTrue(StartApp.currentScreen(module) instanceof CardEnrIdentificationInfo);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StartApp.type(id.findViewWithTag("mblConfirmSocialSecurityNo"), "123456789");
        StartApp.tapText(id, "Continue");
        CardEnrConfirmation confirmation = StartApp.waitForScreen(module, CardEnrConfirmation.class);
        RecyclerView summary = confirmation.getView().findViewById(R.id.rvEnrConfirmation);
        StartApp.waitUntil(() -> summary.getAdapter() != null && summary.getAdapter().getItemCount() > 1);
        summary.scrollToPosition(summary.getAdapter().getItemCount() - 1);
        StartApp.idle();
        StartApp.printScreen("card application review", publicActivity);
        StartApp.tapText(summary, "Submit");

        CardEnrSuccess success = StartApp.waitForScreen(module, CardEnrSuccess.class);
        StartApp.waitUntil(() -> StartApp.texts(success.getView()).stream().anyMatch(t -> t.matches("\\d{6}")));
        StartApp.printScreen("card application sent", publicActivity);
    }
}
