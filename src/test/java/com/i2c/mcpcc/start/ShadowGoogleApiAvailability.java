/*
 * Answers the Play Services availability check with success for any context, so the app's flow
 * that requires the services can go on under Robolectric.
 */
package com.i2c.mcpcc.start;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow: the Robolectric device has no Google Play Services package; the test device is one
 * that has them, as the app requires (SplashFragment.checkPlayServices).
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // The context is not inspected.
        return ConnectionResult.SUCCESS;
    }
}
