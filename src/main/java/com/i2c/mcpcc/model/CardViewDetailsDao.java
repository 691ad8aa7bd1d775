/*
 * Holds three string settings, showCard, showCvv and showExpiry, each with a plain getter and
 * setter; the class extends BaseModel, is Serializable, and pins its own serialVersionUID so
 * serialized forms stay compatible.
 */
package com.i2c.mcpcc.model;

import com.i2c.mcpcc.base.BaseModel;

import java.io.Serializable;

public class CardViewDetailsDao extends BaseModel implements Serializable {

    private static final long serialVersionUID = -4138166675489505839L;

    private String showCard;
    private String showCvv;
    private String showExpiry;

    public String getShowCard() {
        return showCard;
    }

    public String getShowCvv() {
        return showCvv;
    }

    public String getShowExpiry() {
        return showExpiry;
    }

    public void setShowCard(String showCard) {
        this.showCard = showCard;
    }

    public void setShowCvv(String showCvv) {
        this.showCvv = showCvv;
    }

    public void setShowExpiry(String showExpiry) {
        this.showExpiry = showExpiry;
    }


}
