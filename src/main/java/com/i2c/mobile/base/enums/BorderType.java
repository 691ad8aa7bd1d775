/*
 * Maps no, plain and dashed borders to the string codes "0", "1" and "2".
 */
package com.i2c.mobile.base.enums;

public enum BorderType {
    NO_BORDER("0"),
    PLAIN_BORDER("1"),
    DASHED_BORDER("2");


    String borderType;

    BorderType(String type){
        borderType = type;
    }

    public String getValue(){
        return borderType;
    }
}
