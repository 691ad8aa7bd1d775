/*
 * Lists input field styles, each keeping a string key returned by getValue; the constant material
 * maps to "material_input", not to its own name.
 */
package com.i2c.mobile.base.enums;

public enum  InputStyleOptions {
    floating_hint("floating_hint"),
    input("input"),
    label("label"),
    material_hint("material_hint"),
    material("material_input");

    private final String value;

    InputStyleOptions(String value) {
        this.value = value;
    }

    /**
     * @return string
     */
    public String getValue() {
        return this.value;
    }
}
