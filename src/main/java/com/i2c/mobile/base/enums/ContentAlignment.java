/*
 * Maps the alignment keys "v" and "h" to the ints 1 and 0.
 */
package com.i2c.mobile.base.enums;

public enum ContentAlignment {
    VERTICAL("v",1),
    HORIZONTAL("h",0);
    private final String key;
    private final int value;

    ContentAlignment(String key,int value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }

    /**
     * Matches case-insensitively; any unmatched key falls back to VERTICAL, so "x" returns 1.
     */
    public static int getEnum(String key) {
        for (ContentAlignment v : values()) {
            if(key.equalsIgnoreCase(v.getKey())){
                return v.getValue();
            }
        }
        return getEnum(VERTICAL.key);
    }
}
