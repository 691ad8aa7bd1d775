/*
 * Carries a single payment reference number as text, set and returned unchanged by its one
 * accessor pair.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.NewBaseModel;

public class MakeSuccessResponse extends NewBaseModel {

    private String paymentRefNo;

    public String getPaymentRefNo() {
        return paymentRefNo;
    }

    public void setPaymentRefNo(String paymentRefNo) {
        this.paymentRefNo = paymentRefNo;
    }
}
