/*
 * Carries five string values of a transfer result through plain getter and setter pairs. Nothing
 * is parsed, defaulted or validated, so each value stays null until its setter runs.
 */
package com.i2c.mcpcc.interfundstransfer.response;

import com.i2c.mcpcc.base.BaseModel;

public class IFTResp extends BaseModel {
    /**
     * All five are raw strings, including the date and time, so callers do any formatting or
     * conversion themselves.
     */
    private String transId, transDate, transTime, iftTransId, paymentOnHold;

    public String getIftTransId() {
        return iftTransId;
    }

    public String getPaymentOnHold() {
        return paymentOnHold;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransId() {
        return transId;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setIftTransId(String iftTransId) {
        this.iftTransId = iftTransId;
    }

    public void setPaymentOnHold(String paymentOnHold) {
        this.paymentOnHold = paymentOnHold;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }
}
