/*
 * Static wrappers over android.util.Log that add printf-style formatting. Each level (d, e, i, v,
 * w) builds its text with the private format helper, then passes it, optionally with a Throwable,
 * to the matching Log call and returns that call's int result. The overloads taking a plain msg
 * and a Throwable skip formatting.
 */
package com.i2c.mobile.base.log;

import android.util.Log;

import java.util.IllegalFormatException;

public final class Logger {

    private static final String EMPTY = "";
    private static final String TAG = "Logger";

    private Logger() {
    }

    /**
     * Returns String.format of the pattern, with a null pattern treated as empty. A malformed
     * pattern logs a warning through w and yields "", so the caller's line is still written, with
     * empty text, instead of throwing.
     */
    private static String format(String format, Object... args) {

        String formatStr = format == null ? EMPTY : format;

        try {
            return String.format(formatStr, args);
        } catch (IllegalFormatException e) {
            w(TAG, "format error. reason=%s, format=%s", e.getMessage(), format);
        }
        return EMPTY;
    }

    public static int d(String tag, String format, Object... args) {
        return Log.d(tag, format(format, args));
    }

    public static int e(String tag, String format, Object... args) {
        return Log.e(tag, format(format, args));
    }

    public static int i(String tag, String format, Object... args) {
        return Log.i(tag, format(format, args));
    }

    public static int v(String tag, String format, Object... args) {
        return Log.v(tag, format(format, args));
    }

    public static int w(String tag, String format, Object... args) {
        return Log.w(tag, format(format, args));
    }

    /**
     * msg reaches Log unchanged, so a '%' in it is logged literally. A call with only tag, text
     * and a Throwable resolves here, since Java prefers fixed-arity overloads to varargs.
     */
    public static int d(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return Log.i(tag, msg, tr);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return Log.v(tag, msg, tr);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }

    /**
     * The Throwable sits before the varargs so it is not absorbed into args; e.g. e(tag, "id=%s",
     * ex, 5) logs "id=5" with ex attached.
     */
    public static int d(String tag, String format, Throwable tr, Object... args) {
        return Log.d(tag, format(format, args), tr);
    }

    public static int e(String tag, String format, Throwable tr, Object... args) {
        return Log.e(tag, format(format, args), tr);
    }

    public static int i(String tag, String format, Throwable tr, Object... args) {
        return Log.i(tag, format(format, args), tr);
    }

    public static int v(String tag, String format, Throwable tr, Object... args) {
        return Log.v(tag, format(format, args), tr);
    }

    public static int w(String tag, String format, Throwable tr, Object... args) {
        return Log.w(tag, format(format, args), tr);
    }
}
