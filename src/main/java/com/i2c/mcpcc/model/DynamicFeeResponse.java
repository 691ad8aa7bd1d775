/*
 * Carries three String values for a dynamic fee result, the two ACH day counts and a service fee,
 * through plain getters and setters with no logic.
 */
package com.i2c.mcpcc.model;

/**
 * Dynamic Fee Response POJO
 */
public class DynamicFeeResponse {

    /**
     * The day counts are Strings too, so any parsing to numbers happens in callers.
     */
    private String achBusinessDays;

    private String achProcessDays;

    private String serviceFee;

    public String getAchBusinessDays() {
        return achBusinessDays;
    }

    public void setAchBusinessDays(String achBusinessDays) {
        this.achBusinessDays = achBusinessDays;
    }

    public String getAchProcessDays() {
        return achProcessDays;
    }

    public void setAchProcessDays(String achProcessDays) {
        this.achProcessDays = achProcessDays;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

}
