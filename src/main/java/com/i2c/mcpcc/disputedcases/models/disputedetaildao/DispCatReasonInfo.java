/*
 * Pairs a category code with its description as strings, read from and written to the JSON keys
 * catCode and catDesc by Gson. Both fields stay null until they are set or deserialized.
 */
package com.i2c.mcpcc.disputedcases.models.disputedetaildao;

import com.i2c.mcpcc.base.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DispCatReasonInfo extends BaseModel {

    @Expose
    @SerializedName("catCode")
    private String catCode;
    @Expose
    @SerializedName("catDesc")
    private String catDesc;

    public String getCatCode() {
        return catCode;
    }

    public String getCatDesc() {
        return catDesc;
    }

    public void setCatCode(String catCode) {
        this.catCode = catCode;
    }

    public void setCatDesc(String catDesc) {
        this.catDesc = catDesc;
    }
}
