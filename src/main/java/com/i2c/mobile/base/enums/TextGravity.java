/*
 * Translates an alignment property into a Gravity value, ignoring case and surrounding spaces, and
 * falls back to LEFT.
 */
package com.i2c.mobile.base.enums;

import android.view.Gravity;

/**
 * Maps an alignment property value to an Android gravity.
 */
public enum TextGravity {
    /**
     * LEFT and RIGHT use START and END, so they follow the layout direction and swap in
     * right-to-left layouts.
     */
    LEFT("left", Gravity.START | Gravity.CENTER_VERTICAL),
    RIGHT("right", Gravity.END | Gravity.CENTER_VERTICAL),
    CENTER("center", Gravity.CENTER),
    TOP("top", Gravity.TOP),
    BOTTOM("bottom", Gravity.BOTTOM),
    CENTER_VERTICAL("center_vertical", Gravity.CENTER_VERTICAL),
    CENTER_HORIZONTAL("center_horizontal", Gravity.CENTER_HORIZONTAL);

    private final String key;
    private final int value;

    TextGravity(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }

    /**
     * Surrounding spaces are ignored. An unknown or null key falls back to LEFT.
     */
    public static int getEnum(String key) {
        // For example, " Center " is trimmed to "Center" and matches CENTER, ignoring case.
        String trimmed = key != null ? key.trim() : null;
        for (TextGravity v : values()) {
            if (v.getKey().equalsIgnoreCase(trimmed)) {
                return v.getValue();
            }
        }
        return LEFT.getValue();
    }
}
