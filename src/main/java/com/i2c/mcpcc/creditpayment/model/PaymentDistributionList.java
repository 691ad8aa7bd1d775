/*
 * Describes one transaction row shown when viewing a manual distribution, held in
 * ViewManualDistModel's list.
 */
package com.i2c.mcpcc.creditpayment.model;

import com.i2c.mcpcc.base.BaseModel;

public class PaymentDistributionList extends BaseModel {
    private String description;
    /**
     * Unlike amountProcessed in ManualDistributionList, which is a double, the amount here is
     * text, so callers must parse it before doing arithmetic.
     */
    private String transAmount;
    private String transDate;
    private String transactionId;

    public String getDescription() {
        return this.description;
    }

    public String getTransAmount() {
        return this.transAmount;
    }

    public String getTransDate() {
        return this.transDate;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
