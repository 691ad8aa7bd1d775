/*
 * Enum pairing the codes 1, 2 and 3 with Android start, center and end gravity; getKey gives the
 * code and getValue the gravity to apply.
 */
package com.i2c.mobile.base.enums;

import android.view.Gravity;

/**
 * Maps a numeric gravity code to an Android gravity.
 */
public enum ViewGravity {
    /**
     * START and END follow the layout direction, so in a right-to-left layout LEFT lands on the
     * right.
     */
    LEFT(1, Gravity.START),
    CENTER(2, Gravity.CENTER),
    RIGHT(3, Gravity.END);

    private final int key;
    private final int value;

    ViewGravity(int key, int value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}
