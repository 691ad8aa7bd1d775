/*
 * Holds a single reason-detail code as text, used as the element type of
 * LogDisputeCategoryDetailBean's reasonDetailVO list.
 */
package com.i2c.mcpcc.disputetransactions.models;

import com.i2c.mcpcc.base.BaseModel;

public class ReasonDetailVO extends BaseModel {
    private String reasonDetailCode;

    public String getReasonDetailCode() {
        return reasonDetailCode;
    }

    public void setReasonDetailCode(String reasonDetailCode) {
        this.reasonDetailCode = reasonDetailCode;
    }
}
