/*
 * Image names of the input widget's utility buttons that are given their own TalkBack text.
 */
package com.i2c.mobile.base.enums;

/**
 * Image names of the utility buttons of an input widget that get their own TalkBack text.
 */
public enum UtilButtonNames {

    INFO_BUTTON("ic_info"),
    EYE_BUTTON("ic_eye");

    private final String value;

    UtilButtonNames(String value) {
        this.value = value;
    }

    /**
     * Image name compared against a button's image, such as "ic_eye".
     */
    public String getValue() {
        return this.value;
    }
}
