/*
 * Wraps a list of RedeemRewardHistory entries together with a count, which is stored as set and
 * not taken from the list size. The Gson annotations fix the JSON keys count and
 * redeemRewardHistoryInfo, and @Expose keeps both fields when Gson is built to skip fields without
 * it.
 */
package com.i2c.mcpcc.rewards_catalog.model;

import com.i2c.mcpcc.base.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedeemRewardHistoryResponse extends BaseModel {

    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("redeemRewardHistoryInfo")
    @Expose
    private List<RedeemRewardHistory> redeemRewardHistoryInfo = null;

    public int getCount() {
        return count;
    }

    public List<RedeemRewardHistory> getRedeemRewardHistoryInfo() {
        return redeemRewardHistoryInfo;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRedeemRewardHistoryInfo(List<RedeemRewardHistory> redeemRewardHistoryInfo) {
        this.redeemRewardHistoryInfo = redeemRewardHistoryInfo;
    }
}
