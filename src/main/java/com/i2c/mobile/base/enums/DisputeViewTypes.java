/*
 * Numbers the dispute views: LOG_DISPUTE 1, VIEW_DISPUTE 2, NONE 0.
 */
package com.i2c.mobile.base.enums;

public enum DisputeViewTypes {
    LOG_DISPUTE(1),
    VIEW_DISPUTE(2),
    NONE(0);


    int disputeViewType;

    DisputeViewTypes(int type){
        disputeViewType = type;
    }

    public int getDisputeViewType(){
        return disputeViewType;
    }
}
