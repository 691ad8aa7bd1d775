package com.i2c.mcpcc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.splash.Splash;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The start: Splash checks the app against the stand-in server (configuration, health checks) and
 * starts the public activity, which shows the way to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void splashStartsThePublicActivity() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = StartApp.waitForStartedActivity(splash);
        assertEquals(MCPPublicActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void publicActivityShowsTheLoginEntry() {
        MCPPublicActivity publicActivity = StartApp.launch();
        StartApp.printScreen("public", publicActivity);
        assertNotNull(publicActivity.findViewById(R.id.btnLogin));
    }
}
