// Stand-in for the NFC wallet (Thales TSH) SDK helper, which no registry serves: the app sets it up
// in App.onCreate; here it keeps the application context for the SDK's push handling.
package com.valravel.thales_sdk.sdk;

import android.content.Context;

public final class SdkHelper {

    private static SdkHelper instance;

    private Context context;

    private SdkHelper() {
    }

    public static synchronized SdkHelper getInstance() {
        if (instance == null) {
            instance = new SdkHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isInitialized() {
        return context != null;
    }

    public Context getContext() {
        return context;
    }
}
