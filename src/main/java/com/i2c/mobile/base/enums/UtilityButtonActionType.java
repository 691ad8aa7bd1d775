/*
 * Enum pairing each action of the utility button with a fixed string code; getValue returns that
 * code.
 */
package com.i2c.mobile.base.enums;

/**
 * String codes for the action an input widget's utility button takes.
 */
public enum UtilityButtonActionType {

    CALLBACK("1"),
    PWD_REVEAL("2"),
    POPUP("3");

    private final String value;

    UtilityButtonActionType(String value) {
        this.value = value;
    }

    /**
     * @return string
     */
    public String getValue() {
        return this.value;
    }
}
