package com.i2c.mobile.base.enums;

import android.text.InputType;

/**
 * The key is the configured index; the value holds the InputType flags, for example 8194 is the
 * number class with the decimal flag and 144 is text with visible-password variation.
 */
public enum KeyboardType {
    Default(0, 144),
    NumberPad(1, 2),
    PhonePad(2, 3),
    DecimalPad(3, 8194),
    EmailAddress(4, 32),
    Text(5, 1);
    private final int key;
    private final int value;

    KeyboardType(int key, int value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns -1 for unknown keys, so callers must check before passing it to setInputType.
     */
    public static int getEnum(int val, boolean isPasswordField) {
        for (KeyboardType anum : values()) {
            if (val == anum.getKey()) {
                // In case the opted type is Number type and its a password field
                if (isPasswordField && (val == NumberPad.getKey() || val == DecimalPad.getKey()))
                    return anum.getValue() | InputType.TYPE_NUMBER_VARIATION_PASSWORD;

                // In case the opted type is Text type and its a password field
                else if (isPasswordField && (val == Text.getKey()))
                    return anum.getValue() | InputType.TYPE_TEXT_VARIATION_PASSWORD;

                // In case the opted type is None of the above types
                else
                    return anum.getValue();
            }
        }
        return -1;
    }

    public int getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}
