/*
 * Describes one fee with a basis, a percentage, a flat amount and a service id. The two numbers
 * are doubles that read 0.0 until set, and nothing here combines them into a fee total.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.BaseModel;

public class FeeDetail extends BaseModel {

    private String feeBasis;
    /**
     * Not scaled or range-checked; whatever value is set is returned.
     */
    private double feePercentage;
    private double flatFee;
    private String serviceId;

    public String getFeeBasis() {
        return feeBasis;
    }

    public double getFeePercentage() {
        return feePercentage;
    }

    public double getFlatFee() {
        return flatFee;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setFeeBasis(String feeBasis) {
        this.feeBasis = feeBasis;
    }

    public void setFeePercentage(double feePercentage) {
        this.feePercentage = feePercentage;
    }

    public void setFlatFee(double flatFee) {
        this.flatFee = flatFee;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
