/*
 * Marks a widget shown or hidden by writing "1" or "0" into its property map under the IS_VISIBLE
 * key. Widgets with no widget id, or whose id equals "ButtonWgt" ignoring case, are left
 * untouched. The map is changed in place, and access goes through the static Companion instance.
 */
package com.i2c.mcpcc.widgetvisibility;

import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Functional methods to manage widget visibility.
 */
public final class WidgetVisibilityUtil {
    public static final Companion Companion = new Companion();

    public WidgetVisibilityUtil() {
    }

    public static final class Companion {
        private Companion() {
        }

        public final void setWidgetVisibility(Map<String, String> widgetInfoMap, boolean visibility) {
            // Throws NullPointerException when the map is null.
            Intrinsics.checkNotNullParameter(widgetInfoMap, "widgetInfoMap");
            // The id check ignores case, so "buttonwgt" is skipped as well.
            if (!BaseMethods.isNullOrEmptyString(
                    widgetInfoMap.get(PropertyId.VC_WIDGET_ID.getPropertyId()))
                    && !StringsKt.equals("ButtonWgt",
                    widgetInfoMap.get(PropertyId.VC_WIDGET_ID.getPropertyId()), true)) {
                if (visibility) {
                    widgetInfoMap.put(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                } else {
                    widgetInfoMap.put(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                }
            }
        }
    }
}
