/*
 * Mutable model holding a single string, the load transaction id, which is read and written
 * through its getter and setter.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.model;

import com.i2c.mcpcc.base.BaseModel;

/**
 * Answer to settling a purse load after the 3-D Secure check: the id of the load transaction.
 */
public class SettlePurseLoadFundModel extends BaseModel {

    private String transId;

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
