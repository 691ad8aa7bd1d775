/*
 * Carries String settings that share their names with DisputeRespObj fields, plus a map from
 * String keys to lists of LogDisputeCategoryDetailBean. Accessors only store and return values,
 * leaving parsing to callers.
 */
package com.i2c.mcpcc.logdispute.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeCategoryDetailBean;

import java.util.List;
import java.util.Map;

public class TransactionReasonsResponse extends BaseModel {
    /**
     * Like DisputeRespObj, these are kept as text, so callers must parse them and handle a null or
     * non-numeric value.
     */
    private String lmtDispAttchmntCount;
    private String lmtDispAttchmntsize;
    private String isReissueAlwd;
    private String reissueFeeAmount;
    /**
     * Null until set; the map is stored and returned by reference, so changes made through the
     * getter show up in this object.
     */
    private Map<String, List<LogDisputeCategoryDetailBean>> filteredReasonsMap;

    public Map<String, List<LogDisputeCategoryDetailBean>> getFilteredReasonsMap() {
        return filteredReasonsMap;
    }

    public String getIsReissueAlwd() {
        return isReissueAlwd;
    }

    public String getLmtDispAttchmntCount() {
        return lmtDispAttchmntCount;
    }

    public String getLmtDispAttchmntsize() {
        return lmtDispAttchmntsize;
    }

    public String getReissueFeeAmount() {
        return reissueFeeAmount;
    }

    public void setFilteredReasonsMap(Map<String, List<LogDisputeCategoryDetailBean>> filteredReasonsMap) {
        this.filteredReasonsMap = filteredReasonsMap;
    }

    public void setIsReissueAlwd(String isReissueAlwd) {
        this.isReissueAlwd = isReissueAlwd;
    }

    public void setLmtDispAttchmntCount(String lmtDispAttchmntCount) {
        this.lmtDispAttchmntCount = lmtDispAttchmntCount;
    }

    public void setLmtDispAttchmntsize(String lmtDispAttchmntsize) {
        this.lmtDispAttchmntsize = lmtDispAttchmntsize;
    }

    public void setReissueFeeAmount(String reissueFeeAmount) {
        this.reissueFeeAmount = reissueFeeAmount;
    }
}
