/*
 * Enum of the tag strings for the two date filter views; getValue returns the tag text itself.
 */
package com.i2c.mobile.base.enums;

/**
 * Tags that tell the views of a date filter apart.
 */
public enum ViewTypes {
    DATE_RANGE_VIEW("DateRangeView"),
    DATE_RANGE_SELECTOR_VIEW("DateRangeSelectorView");

    private final String value;

    ViewTypes(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
