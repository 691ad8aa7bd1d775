/*
 * Carries three Gson-mapped strings for an icon, nested as iconURLObj inside DisputeTransDao: a
 * file name, a last-update value and a key. Each field's JSON key equals its Java name, and the
 * accessors only store and return the values.
 */
package com.i2c.mcpcc.disputedcases.models.disputedetaildao;

import com.i2c.mcpcc.base.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Icon urls
 */

public class IconURLObj extends BaseModel {
    @SerializedName("fileName")
    @Expose
    private String fileName;
    /**
     * Kept as a String, so comparing update times needs parsing by the caller.
     */
    @SerializedName("transGrpIconKeyLstUpdAt")
    @Expose
    private String transGrpIconKeyLstUpdAt;
    @SerializedName("uniqueUrlMakeKey")
    @Expose
    private String uniqueUrlMakeKey;

    public String getFileName() {
        return fileName;
    }

    public String getTransGrpIconKeyLstUpdAt() {
        return transGrpIconKeyLstUpdAt;
    }

    public String getUniqueUrlMakeKey() {
        return uniqueUrlMakeKey;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTransGrpIconKeyLstUpdAt(String transGrpIconKeyLstUpdAt) {
        this.transGrpIconKeyLstUpdAt = transGrpIconKeyLstUpdAt;
    }

    public void setUniqueUrlMakeKey(String uniqueUrlMakeKey) {
        this.uniqueUrlMakeKey = uniqueUrlMakeKey;
    }
}
