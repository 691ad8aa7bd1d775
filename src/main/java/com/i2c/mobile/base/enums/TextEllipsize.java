/*
 * Translates the ellipsize property text into a TextUtils.TruncateAt value, ignoring case and
 * falling back to END.
 */
package com.i2c.mobile.base.enums;

import android.text.TextUtils;

/**
 * Maps the ellipsize property value to where a too long text is cut.
 */
public enum TextEllipsize {
    START("start", TextUtils.TruncateAt.START),
    MIDDLE("middle", TextUtils.TruncateAt.MIDDLE),
    END("end", TextUtils.TruncateAt.END),
    MARQUEE("marquee", TextUtils.TruncateAt.MARQUEE);

    private final String key;
    private final TextUtils.TruncateAt value;

    TextEllipsize(String key, TextUtils.TruncateAt value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public TextUtils.TruncateAt getValue() {
        return value;
    }

    /**
     * An unknown or null key gives END.
     */
    public static TextUtils.TruncateAt getEnum(String key) {
        for (TextEllipsize v : values()) {
            // Ignores case, so "Middle" gives MIDDLE; a null key never matches and falls through
            // to END.
            if (v.getKey().equalsIgnoreCase(key)) {
                return v.getValue();
            }
        }
        return END.getValue();
    }
}
