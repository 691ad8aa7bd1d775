/*
 * Holds a confirmation message and three service fee values as plain text, each with a getter and
 * a setter. The fees are never parsed, formatted or checked here.
 */
package com.i2c.mcpcc.manage_bank_account.response;

import com.i2c.mcpcc.base.BaseModel;

public class ConfirmationMsgModel extends BaseModel {
    /**
     * All four fields start as empty strings, so the getters return "" rather than null until a
     * value is set. A setter can still store null.
     */
    private String confirmationMsg = "";
    private String serviceFee = "";
    private String serviceFeeAch = "";
    private String serviceFeeB2C = "";

    public String getConfirmationMsg() {
        return confirmationMsg;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getServiceFeeAch() {
        return serviceFeeAch;
    }

    public String getServiceFeeB2C() {
        return serviceFeeB2C;
    }

    public void setConfirmationMsg(String confirmationMsg) {
        this.confirmationMsg = confirmationMsg;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setServiceFeeAch(String serviceFeeAch) {
        this.serviceFeeAch = serviceFeeAch;
    }

    public void setServiceFeeB2C(String serviceFeeB2C) {
        this.serviceFeeB2C = serviceFeeB2C;
    }
}
