/*
 * Thin facade that forwards every call unchanged to android.util.Base64, and exposes two of its
 * flags as constants.
 */
package com.i2c.mobile.base.util;

/**
 * Base64 of the framework with the flags of android.util.Base64 and a decode of plain
 * (default-flag) text.
 */
public class Base64 {

    public static final int DEFAULT = android.util.Base64.DEFAULT;
    /**
     * DEFAULT output breaks the text into lines; NO_WRAP keeps it on one line.
     */
    public static final int NO_WRAP = android.util.Base64.NO_WRAP;

    /**
     * Same as decode(text, DEFAULT). Malformed input throws IllegalArgumentException from the
     * platform.
     */
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, DEFAULT);
    }

    public static byte[] decode(String text, int flags) {
        return android.util.Base64.decode(text, flags);
    }

    public static byte[] encode(byte[] data, int flags) {
        return android.util.Base64.encode(data, flags);
    }

    public static String encodeToString(byte[] data, int flags) {
        return android.util.Base64.encodeToString(data, flags);
    }
}
