/*
 * Integer state codes for a multi-state widget; declaration order differs from the codes, so use
 * getValue rather than ordinal().
 */
package com.i2c.mobile.base.enums;

public enum MultiStateWidgetTypes {
    NEUTRAL_STATE(2), DIRTY_STATE(3), ON_STATE(1), OFF_STATE(0), SPECIAL_STATE(4);

    private final int value;

    MultiStateWidgetTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
