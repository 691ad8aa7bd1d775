/*
 * Carries one shipping method choice as a BaseModel bean whose getters and setters pass values
 * straight through without checks. The fee appears twice: as the int shippingMethodFee, which
 * reads 0 until set, and as the String calculatedShippingFee, which reads null until set. No
 * method derives one from the other, so a caller must keep them consistent itself.
 */
package com.i2c.mcpcc.bulkorder.model;

import com.i2c.mcpcc.base.BaseModel;

public class ShippingMethodDetailsList extends BaseModel {

    /**
     * Text form of a fee, independent of shippingMethodFee, so a caller wanting a number must
     * parse it.
     */
    private String calculatedShippingFee;
    private String shippingMethodAbrv;
    private String shippingMethodDesc;
    /**
     * Whole-number int, so it cannot carry fractional fee amounts.
     */
    private int shippingMethodFee;
    private String shippingMethodId;
    private String shippingMethodServiceId;

    public String getCalculatedShippingFee() {
        return calculatedShippingFee;
    }

    public String getShippingMethodAbrv() {
        return shippingMethodAbrv;
    }

    public String getShippingMethodDesc() {
        return shippingMethodDesc;
    }

    public int getShippingMethodFee() {
        return shippingMethodFee;
    }

    public String getShippingMethodId() {
        return shippingMethodId;
    }

    public String getShippingMethodServiceId() {
        return shippingMethodServiceId;
    }

    public void setCalculatedShippingFee(String calculatedShippingFee) {
        this.calculatedShippingFee = calculatedShippingFee;
    }

    public void setShippingMethodAbrv(String shippingMethodAbrv) {
        this.shippingMethodAbrv = shippingMethodAbrv;
    }

    public void setShippingMethodDesc(String shippingMethodDesc) {
        this.shippingMethodDesc = shippingMethodDesc;
    }

    public void setShippingMethodFee(int shippingMethodFee) {
        this.shippingMethodFee = shippingMethodFee;
    }

    public void setShippingMethodId(String shippingMethodId) {
        this.shippingMethodId = shippingMethodId;
    }

    public void setShippingMethodServiceId(String shippingMethodServiceId) {
        this.shippingMethodServiceId = shippingMethodServiceId;
    }
}
