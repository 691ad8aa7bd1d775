/*
 * Enum pairing each touch behaviour of the utility button with a fixed string code; getValue
 * returns that code.
 */
package com.i2c.mobile.base.enums;

/**
 * String codes for how an input widget's utility button reacts to touch.
 */
public enum UtilityButtonClickType {

    SINGLE_CLICK("1"),
    TOUCH_AND_HOLD("2");

    private final String value;

    UtilityButtonClickType(String value) {
        this.value = value;
    }

    /**
     * @return string
     */
    public String getValue() {
        return this.value;
    }
}
