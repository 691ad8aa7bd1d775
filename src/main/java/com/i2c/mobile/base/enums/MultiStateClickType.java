/*
 * Click behaviour codes for a multi-state widget: "0" for not clickable, "1" for single click and
 * "2" for touch and hold.
 */
package com.i2c.mobile.base.enums;

public enum MultiStateClickType {

    NOT_CLICKABLE("0"),
    SINGLE_CLICK("1"),
    TOUCH_AND_HOLD("2");

    private final String value;

    MultiStateClickType(String value) {
        this.value = value;
    }

    /**
     * @return string
     */
    public String getValue() {
        return this.value;
    }
}
