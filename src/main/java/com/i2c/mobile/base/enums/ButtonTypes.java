/*
 * Pairs each button kind with its label text, "Ok" or "Apply", through getValue.
 */
package com.i2c.mobile.base.enums;

public enum ButtonTypes {
    BUTTON_OK("Ok"),
    BUTTON_APPLY("Apply");



    String btnTypes;

    ButtonTypes(String type){
        btnTypes = type;
    }

    public String getValue(){
        return btnTypes;
    }
}
