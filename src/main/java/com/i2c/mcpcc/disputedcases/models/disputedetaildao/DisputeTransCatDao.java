/*
 * Holds a code and a description. The accessors named for a reason read and write the fields
 * serialized as catCode and catDesc.
 */
package com.i2c.mcpcc.disputedcases.models.disputedetaildao;

import com.i2c.mcpcc.base.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Dispute Trans categroy and reasons
 */

public class DisputeTransCatDao extends BaseModel {

    @SerializedName("catCode")
    @Expose
    private String catCode;
    @SerializedName("catDesc")
    @Expose
    private String catDesc;

    /**
     * Returns catCode, the only code field in this class.
     */
    public String getReasonCode() {
        return catCode;
    }

    public String getReasonDescription() {
        return catDesc;
    }

    public void setReasonCode(String catCode) {
        this.catCode = catCode;
    }

    public void setReasonDescription(String catDesc) {
        this.catDesc = catDesc;
    }
}
