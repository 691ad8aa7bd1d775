/*
 * Numbers the two card-activity views: 0 for the detail view and 1 for the dispute view.
 */
package com.i2c.mobile.base.enums;

public enum CardActivityDetailView {
    CARD_ACTIVITY_DETAIL_VIEW(0),
    CARD_ACTIVITY_DISPUTE_VIEW(1);

    int cardActivityDetailViewType;

    CardActivityDetailView(int type){
        cardActivityDetailViewType = type;
    }

    public int getCardActivityDetailViewType(){
        return cardActivityDetailViewType;
    }
}
