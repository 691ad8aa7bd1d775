/*
 * Holds the single transferId string of the submission answer, with a plain getter and setter; it
 * stays null until set.
 */
package com.i2c.mcpcc.checkdeposit.models;

import com.i2c.mcpcc.base.BaseModel;

/**
 * Answer of the check-deposit submission: the id of the transfer it created.
 */
public class SubmitCheckDepositInfo extends BaseModel {

    private String transferId;

    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }
}
