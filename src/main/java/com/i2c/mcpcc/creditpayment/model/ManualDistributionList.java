/*
 * Describes one transaction line in a manual payment distribution and is collected in
 * ManualDistributionModel's list: the amount processed, the card reference, a description, the
 * transaction date and its id.
 */
package com.i2c.mcpcc.creditpayment.model;

import com.i2c.mcpcc.base.BaseModel;

public class ManualDistributionList extends BaseModel {
    /**
     * A primitive double, so an unset amount reads as 0.0 rather than null, unlike the String
     * fields, which default to null.
     */
    private double amountProcessed;
    private String cardReferenceNo;
    private String description;
    private String transDate;
    private String transId;

    public double getAmountProcessed() {
        return this.amountProcessed;
    }

    public String getCardReferenceNo() {
        return this.cardReferenceNo;
    }

    public String getDescription() {
        return this.description;
    }

    public String getTransDate() {
        return this.transDate;
    }

    public String getTransId() {
        return this.transId;
    }

    public void setAmountProcessed(double amountProcessed) {
        this.amountProcessed = amountProcessed;
    }

    public void setCardReferenceNo(String cardReferenceNo) {
        this.cardReferenceNo = cardReferenceNo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
