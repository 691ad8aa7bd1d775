/*
 * Converts dp to pixels using the display density. For example, 16 dp at density 2.0 gives 32.0,
 * returned as a float without rounding.
 */
package com.i2c.mobile.base.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions for views.
 */
public class UIUtil {

    public static float dipToPixels(Context context, float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }
}
