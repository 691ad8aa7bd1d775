/*
 * Describes one choice of payment amount, with its key, type, value, text and a flag for whether
 * it is the selected choice; MakePaymentResponse carries a list of these.
 */
package com.i2c.mcpcc.creditpayment.model;

import com.i2c.mcpcc.base.BaseModel;

public class PaymentAmountOptionsList extends BaseModel {
    private String amount;
    private String amountDescription;
    private String amountKey;
    private String amountType;
    private String amountValue;
    /**
     * The is-prefixed boolean gets accessors isSelected() and setSelected(), so bean-style tools
     * expose it as the property selected.
     */
    private boolean isSelected;

    public String getAmount() {
        return this.amount;
    }

    /**
     * Declared to return Object although the field is a String, so callers must cast to use String
     * methods; getAmountType below does the same.
     */
    public Object getAmountDescription() {
        return this.amountDescription;
    }

    public String getAmountKey() {
        return this.amountKey;
    }

    public Object getAmountType() {
        return this.amountType;
    }

    public String getAmountValue() {
        return this.amountValue;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountDescription(String amountDescription) {
        this.amountDescription = amountDescription;
    }

    public void setAmountKey(String amountKey) {
        this.amountKey = amountKey;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public void setAmountValue(String amountValue) {
        this.amountValue = amountValue;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
