/*
 * Read-only record of one deposit: there are no setters, so its fields are only filled from
 * outside these methods, and any of them can read as null.
 */
package com.i2c.mcpcc.mycard.dao;

import com.i2c.mcpcc.base.BaseModel;

/**
 * One direct deposit of a card, as the recent deposits list shows it.
 */
public class DirectDepositDao extends BaseModel {

    private String description;
    private String status;
    /**
     * The amount is kept as text; whether it counts as a debit is carried by isPositiveVal, not by
     * this field.
     */
    private String amount;
    /**
     * "N" when the amount is a debit.
     */
    private String isPositiveVal;
    private String effectiveDate;
    private String currencyCode;
    private String currencySymbol;

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getIsPositiveVal() {
        return isPositiveVal;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }
}
