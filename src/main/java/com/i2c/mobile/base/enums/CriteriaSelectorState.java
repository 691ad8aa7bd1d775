/*
 * Numbers the states of a criteria selector: DEAFULT 0, SELECTED 1, CHECKED 2.
 */
package com.i2c.mobile.base.enums;

public enum CriteriaSelectorState {
    DEAFULT(0),
    SELECTED(1),
    CHECKED(2);

    int state;


    CriteriaSelectorState(int type){
        state = type;
    }

    public int getValue(){
        return state;
    }


}
