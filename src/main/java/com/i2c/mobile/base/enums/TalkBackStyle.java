/*
 * Codes of the talk_back_opts property, one for each way TalkBack reads a widget's text.
 */
package com.i2c.mobile.base.enums;

/**
 * String codes of the talk_back_opts property: how TalkBack reads a widget's text.
 */
public enum TalkBackStyle {

    LAST_4("1"),
    ALL_SEPARATE("2"),
    VALUE("3"),
    HEADING("4"),
    EXPANDED_HEADING("5");

    private final String value;

    TalkBackStyle(String value) {
        this.value = value;
    }

    /**
     * The code as it appears in the property value, such as "3" for VALUE.
     */
    public String getValue() {
        return this.value;
    }
}
