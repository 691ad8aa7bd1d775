/*
 * Display modes of a multi-state widget, namely image only, image with text, or text only, with
 * integer codes 1 to 3 read through getValue.
 */
package com.i2c.mobile.base.enums;

public enum MultiStateWidgetViewTypes {

    IMAGE_ONLY(1),
    IMAGE_TEXT_BOTH(2),
    TEXT_ONLY(3);

    private final int value;

    MultiStateWidgetViewTypes(int value) {
        this.value = value;
    }

    public static int getEnum(int val) {
        for (ViewGravity anum : ViewGravity.values()) {
            if (val == anum.getKey()) {
                return anum.getValue();
            }
        }
        return -1;
    }

    public int getValue() {
        return this.value;
    }
}
