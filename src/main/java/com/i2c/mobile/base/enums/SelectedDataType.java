/*
 * Tags the kind of value a filter selection carries.
 */
package com.i2c.mobile.base.enums;

/**
 * Kind of data a filter holds once the user picks it; DATE_RANGE marks a custom from/to range.
 */
public enum SelectedDataType {
    DATE_RANGE("DATE_RANGE");

    private final String type;

    SelectedDataType(String type) {
        this.type = type;
    }

    /**
     * Returns the same text as the constant's name.
     */
    public String getValue() {
        return type;
    }
}
