/*
 * Action codes for a multi-state widget, each a digit string from "0" for NONE up to "4", read
 * through getValue.
 */
package com.i2c.mobile.base.enums;

public enum MultiStateActionType {

    NONE("0"),
    REVEAL_TEXT("1"),
    CALL_BACK("2"),
    OPEN_VC("3"),
    TOGGLE_MASKING("4");

    private final String value;

    MultiStateActionType(String value) {
        this.value = value;
    }

    /**
     * @return string
     */
    public String getValue() {
        return this.value;
    }
}
