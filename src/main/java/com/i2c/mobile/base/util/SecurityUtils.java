/*
 * Provides two stateless device checks. The root check reads the build tags and probes a fixed
 * list of file paths. The screen check marks an activity's window as secure. Neither keeps any
 * state, so both can be called from any screen at any time.
 */
package com.i2c.mobile.base.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import java.io.File;

/**
 * Device checks of the app: root detection and screen capture protection.
 */
public class SecurityUtils {

    /**
     * Places where a su binary or a superuser app is found on rooted devices.
     */
    private static final String[] ROOT_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
    };

    /**
     * True when the system is built with test keys or a su binary / superuser app is present.
     */
    public static boolean isDeviceRooted() {
        String buildTags = Build.TAGS;
        // Build.TAGS can be null, hence the check; a match returns before any file is probed.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        for (String path : ROOT_PATHS) {
            // Stops at the first path that exists. The method returns false only when no tag
            // matched and none of the paths exist.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the activity's content out of screenshots, screen recording and the recent-apps
     * preview.
     */
    public static void disableScreenShoot(Activity activity) {
        if (activity != null) {
            // Passing FLAG_SECURE as both value and mask changes only that bit and leaves the
            // window's other flags as they were. A null activity is ignored.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
