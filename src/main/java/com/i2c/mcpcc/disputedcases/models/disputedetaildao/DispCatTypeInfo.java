/*
 * Describes a category type by abbreviation, code and description, each a string that Gson maps to
 * a JSON key of the same name. The getters and setters only read and write the fields, so nulls
 * pass through unchanged.
 */
package com.i2c.mcpcc.disputedcases.models.disputedetaildao;

import com.i2c.mcpcc.base.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DispCatTypeInfo extends BaseModel {

    @Expose
    @SerializedName("catAbrv")
    private String catAbrv;
    @Expose
    @SerializedName("catCode")
    private String catCode;
    @Expose
    @SerializedName("catDesc")
    private String catDesc;

    public String getCatAbrv() {
        return catAbrv;
    }

    public String getCatCode() {
        return catCode;
    }

    public String getCatDesc() {
        return catDesc;
    }

    public void setCatAbrv(String catAbrv) {
        this.catAbrv = catAbrv;
    }

    public void setCatCode(String catCode) {
        this.catCode = catCode;
    }

    public void setCatDesc(String catDesc) {
        this.catDesc = catDesc;
    }
}
