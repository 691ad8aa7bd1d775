/*
 * Carries two lists of KeyValuePair entries, one for case statuses and one for frequencies, which
 * Gson maps from the JSON keys caseStatusList and frequencyList. The getters and setters store and
 * return the list references unchanged, with no copying or null checks.
 */
package com.i2c.mcpcc.disputedcases.models;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.model.KeyValuePair;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DisputeConfigPayLoad extends BaseModel {

    @Expose
    @SerializedName("caseStatusList")
    private List<KeyValuePair> caseStatusList;

    @Expose
    @SerializedName("frequencyList")
    private List<KeyValuePair> frequencyList;

    public List<KeyValuePair> getCaseStatusList() {
        return caseStatusList;
    }

    public List<KeyValuePair> getFrequencyList() {
        return frequencyList;
    }

    public void setCaseStatusList(List<KeyValuePair> caseStatusList) {
        this.caseStatusList = caseStatusList;
    }

    public void setFrequencyList(List<KeyValuePair> frequencyList) {
        this.frequencyList = frequencyList;
    }
}
