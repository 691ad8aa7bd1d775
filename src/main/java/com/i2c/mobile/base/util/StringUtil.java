/*
 * Holds one shared property key and a null-or-empty check that delegates to
 * BaseMethods.isNullOrEmptyString, so both checks always give the same answer.
 */
package com.i2c.mobile.base.util;

/**
 * String helpers and property keys used outside the widget property tables.
 */
public class StringUtil {

    /**
     * Key of the margin entry that a widget passes in its property map.
     */
    public static final String MARGIN = "margin";

    public static boolean isNullOrEmptyString(String value) {
        return BaseMethods.isNullOrEmptyString(value);
    }
}
