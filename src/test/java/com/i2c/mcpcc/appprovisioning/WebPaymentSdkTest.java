package com.i2c.mcpcc.appprovisioning;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The web-payment SDK's page screen: opened without a page to show, it ends with the SDK's
 * configuration error, which it reports by the string id the SDK holds as a number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WebPaymentSdkTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aPageScreenWithoutAPageEndsWithAConfigurationError() throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName("com.bramevel.mcpsdk.activity.WebViewActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("taskId", "startPayment");
        Activity activity = Robolectric.buildActivity(screen, intent).create().get();
        assertTrue(activity.isFinishing());
    }
}
