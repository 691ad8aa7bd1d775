/*
 * Keeps the GCM registration id and a device id in a private SharedPreferences file named after
 * the class. Each store also records the current app version code. getDeviceId creates a random
 * UUID on first use and persists it, so later calls return the same value until the preferences
 * are cleared.
 */
package com.i2c.mcpcc.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.i2c.mobile.base.log.Logger;

import java.util.UUID;

public final class GcmStorage {
    private GcmStorage() {
    }

    /**
     * The file name comes from getSimpleName, so renaming the class points to a new, empty file.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(
                GcmStorage.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns the installed package's versionCode; it throws NameNotFoundException if the package
     * lookup fails.
     */
    private static int getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return packageInfo.versionCode;
    }

    /**
     * Stores the registration id.
     *
     * @param context the application's context.
     */
    public static void storeRegistrationId(Context context, String deviceToken) {
        final SharedPreferences prefs = getPreferences(context);
        try {
            // If the version lookup fails, nothing is written, not even the token, and the error
            // is only logged.
            int appVersion = getAppVersion(context);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("registration_id", deviceToken);
            editor.putInt("appVersion", appVersion);
            // commit writes synchronously and blocks until the write finishes.
            editor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("Exception", e.getMessage());
        }
    }

    /**
     * Gets the stored device id.
     *
     * @param context the application's context.
     */
    public static String getStoredDeviceId(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        // Returns "" when no device id is stored.
        return prefs.getString("device_id", "");
    }

    public static String getDeviceId(Context context) {
        String deviceId = getStoredDeviceId(context);
        // Example: the first call finds "" and stores a new UUID; if that store fails, the next
        // call generates a different one.
        if (deviceId == null || TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            storeDeviceId(context, deviceId);
        }
        return deviceId;
    }

    /**
     * Stores the device id.
     *
     * @param context the application's context.
     */
    public static void storeDeviceId(Context context, String deviceId) {
        final SharedPreferences prefs = getPreferences(context);
        try {
            int appVersion = getAppVersion(context);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("device_id", deviceId);
            editor.putInt("appVersion", appVersion);
            editor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("Exception", e.getMessage());
        }
    }
}
