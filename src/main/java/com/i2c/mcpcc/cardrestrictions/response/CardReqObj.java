/*
 * Holds the list of CardRestrictions that Gson maps to the JSON key "restrictions". The list
 * starts as null and stays null when the key is absent, so callers must check it before iterating.
 * The getter returns this same list, not a copy.
 */
package com.i2c.mcpcc.cardrestrictions.response;

import com.i2c.mcpcc.base.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardReqObj extends BaseModel {
    @SerializedName("restrictions")
    @Expose
    private List<CardRestrictions> restrictions = null;

    public List<CardRestrictions> getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(List<CardRestrictions> restrictions) {
        this.restrictions = restrictions;
    }
}
