/*
 * Enum of two unrelated codes; compare a row's field with getValue, e.g. a vc type equal to "s"
 * marks a slider.
 */
package com.i2c.mobile.base.enums;

/**
 * Codes read from view controller rows: the vc type of slider pages and the hide_in_navigation
 * flag value.
 */
public enum VCTypes {

    Slider("s"),
    HIDE_IN_NAVIGATION("1");

    private final String value;

    VCTypes(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
