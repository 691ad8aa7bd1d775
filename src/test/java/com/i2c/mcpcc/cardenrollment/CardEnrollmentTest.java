/*
 * Checks that the card application task can be opened before login and that it lands on the card
 * type step showing "Choose a Card".
 */
package com.i2c.mcpcc.cardenrollment;

import static org.junit.Assert.assertTrue;

import com.i2c.mcpcc.activity.MCPPublicActivity;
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

import java.util.List;

/**
 * New card application: its menu task, before login, opens the card type step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class CardEnrollmentTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the server once before the class, so the module's calls have something to answer
        // them.
        StartApp.startServer();
    }

    @Test
    public void opensTheCardTypeStep() {
        // launch returns the public activity, so the task is opened with no login session.
        MCPPublicActivity publicActivity = StartApp.launch();
        ModuleContainer module = StartApp.openPublicTask(publicActivity, "m_CardEnrollment");
        // Waits for the card type screen before reading texts, so an empty screen is never
        // printed.
        StartApp.waitForScreen(module, CardEnrType.class);
        List<String> texts = StartApp.printScreen("card application", publicActivity);
        // "Choose a Card" is the check that the card type step rendered and not just that its
        // fragment was attached.
        assertTrue(texts.toString(), texts.contains("Choose a Card"));
    }
}
