/*
 * Cycles through five fixed colour pairs by list position.
 */
package com.i2c.mobile.base.enums;

import android.util.Pair;

/**
 * Background and text colour pairs given to list rows in turn, so neighbouring rows differ.
 */
public enum RandomColorsEnum {
    BLUE("#E3F2FD", "#0D47A1"),
    GREEN("#E8F5E9", "#1B5E20"),
    ORANGE("#FFF3E0", "#E65100"),
    PURPLE("#F3E5F5", "#4A148C"),
    TEAL("#E0F2F1", "#004D40");

    private final String backgroundColor;
    private final String textColor;

    RandomColorsEnum(String backgroundColor, String textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    /**
     * The same position always gets the same pair; a negative position gives null.
     */
    public static Pair<String, String> getRandomColor(int position) {
        if (position < 0) {
            return null;
        }
        // The index wraps modulo the five pairs; for example, position 7 gives 7 % 5 = 2, which is
        // ORANGE, and position 5 starts over at BLUE.
        RandomColorsEnum colors = values()[position % values().length];
        return new Pair<>(colors.backgroundColor, colors.textColor);
    }
}
