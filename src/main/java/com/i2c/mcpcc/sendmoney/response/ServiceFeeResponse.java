/*
 * Carries a service fee as a String rather than a number, through a plain getter and setter.
 */
package com.i2c.mcpcc.sendmoney.response;

import com.i2c.mcpcc.base.BaseModel;

public class ServiceFeeResponse extends BaseModel {
    private String serviceFee;

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }
}
