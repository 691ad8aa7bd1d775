/*
 * Wraps the link options returned for the link-type step, together with a skip setting kept as
 * text. The list starts as null, not empty.
 */
package com.i2c.mcpcc.orderSupplementry.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class CardLinkTypeResponse extends BaseModel {
    /**
     * getCardLinkTypesList returns null until setCardLinkTypesList is called, so iterating it
     * needs a null check first.
     */
    private List<CardLinkType> cardLinkTypesList = null;
    private String skipOrdrSuppLinkType;

    public List<CardLinkType> getCardLinkTypesList() {
        return cardLinkTypesList;
    }

    public String getSkipOrdrSuppLinkType() {
        return skipOrdrSuppLinkType;
    }

    public void setCardLinkTypesList(List<CardLinkType> cardLinkTypesList) {
        this.cardLinkTypesList = cardLinkTypesList;
    }

    public void setSkipOrdrSuppLinkType(String skipOrdrSuppLinkType) {
        this.skipOrdrSuppLinkType = skipOrdrSuppLinkType;
    }
}
