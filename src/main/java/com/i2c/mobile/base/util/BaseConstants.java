/*
 * Holds shared constants in nested static classes. Values keeps the fixed locale and characters in
 * one place, so callers use these rather than repeating literals.
 */
package com.i2c.mobile.base.util;

import java.util.Locale;

/**
 * Constants shared by the framework and the app.
 */
public class BaseConstants {

    /**
     * Fixed values. LOCALE is the locale used for case conversion and machine-readable date
     * formats, so results do not change with the device language.
     */
    public static class Values {
        public static final Locale LOCALE = Locale.US;
        /**
         * Single-character constants used where code builds or splits text on a space or a dot.
         */
        public static final char SPACE = ' ';
        public static final char CHAR_DOT = '.';
    }
}
