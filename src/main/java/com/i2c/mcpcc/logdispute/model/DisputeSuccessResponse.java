/*
 * Wraps a single String, icmCaseSrNo, in a BaseModel with a plain getter and setter.
 */
package com.i2c.mcpcc.logdispute.model;

import com.i2c.mcpcc.base.BaseModel;

public class DisputeSuccessResponse extends BaseModel {
    private String icmCaseSrNo;

    public String getIcmCaseSrNo() {
        return icmCaseSrNo;
    }

    public void setIcmCaseSrNo(String icmCaseSrNo) {
        this.icmCaseSrNo = icmCaseSrNo;
    }
}
