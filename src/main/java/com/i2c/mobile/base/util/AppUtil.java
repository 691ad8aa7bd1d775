/*
 * Drawable and string lookups share one helper that resolves a resource name to its id at runtime,
 * through Resources.getIdentifier in the app's own package.
 */
package com.i2c.mobile.base.util;

import android.content.Context;

/**
 * Looks up resource ids by resource name in the application package. Both return 0 when the
 * name is empty or no such resource exists.
 */
public class AppUtil {

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    private static int getResourceId(Context context, String name, String type) {
        // A null context or an empty name returns 0 without touching the resources.
        if (context == null || BaseMethods.isNullOrEmptyString(name)) {
            return 0;
        }
        // The name is trimmed, so " icon " finds "icon". A result of 0 means not found, because 0
        // is never a valid resource id.
        return context.getResources().getIdentifier(name.trim(), type, context.getPackageName());
    }
}
