/*
 * Maps single and multiple card states to the strings "single_card" and "multiple_card".
 */
package com.i2c.mobile.base.enums;

public enum CardStates {
    SINGLE_CARD("single_card"),
    MULTIPLE_CARDS("multiple_card");


    String cardTypes;

    CardStates(String type){
        cardTypes = type;
    }

    public String getValue(){
        return cardTypes;
    }
}
