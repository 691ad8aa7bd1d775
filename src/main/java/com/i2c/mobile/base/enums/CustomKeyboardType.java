/*
 * Describes custom keyboard kinds by key "1" to "4", each with a charset property name and a
 * shuffle-type code. Kinds are found by key through a map filled once when the class initializes.
 */
package com.i2c.mobile.base.enums;

import java.util.concurrent.ConcurrentHashMap;

public enum CustomKeyboardType {

    PHONE_KEYPAD("1", "num_keypad_charset", "0"),
    Alphabets("2", "alphabets_keypad_charset", "2"),
    NumberSpecialCharPad("3", "num_special_keypad_charset", "1"),
    SPECIAL_CHAR_KEYPAD("4", "special_keypad_charset", "2");


    // Lookup of keyboard types by key.
    private static final ConcurrentHashMap<String, CustomKeyboardType> lookup = new ConcurrentHashMap<>();

    static {
        // Built from values(), so every constant can be found; the keys are distinct, so none
        // overwrites another.
        for (CustomKeyboardType m : CustomKeyboardType.values())
            lookup.put(m.getKey(), m);
    }

    private final String key;
    private final String propName;
    private final String shuffleType;

    CustomKeyboardType(String key, String propName, String shuffleType) {
        this.key = key;
        this.propName = propName;
        this.shuffleType = shuffleType;
    }

    public String getKey() {
        return key;
    }

    public String getPropName() {
        return propName;
    }

    public String getShuffleType() {
        return shuffleType;
    }

    /**
     * Returns null for an unknown key; a null key makes ConcurrentHashMap throw
     * NullPointerException.
     */
    public static CustomKeyboardType findByKey(String name){
        return lookup.get(name);
    }
}
