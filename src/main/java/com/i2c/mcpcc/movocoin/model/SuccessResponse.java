/*
 * Carries a status string and a transaction id as a BaseModel bean with plain getters and setters.
 * Both fields stay null until they are set.
 */
package com.i2c.mcpcc.movocoin.model;

import com.i2c.mcpcc.base.BaseModel;

public class SuccessResponse extends BaseModel {

    private String status;
    private String transId;


    public String getStatus() {
        return status;
    }

    public String getTransId() {
        return transId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }


}
