/*
 * A response model with four string fields and plain getters and setters. No parsing or validation
 * happens here, so every value, including the flag-like ones, stays a string for callers to read.
 */
package com.i2c.mcpcc.spendingLimit.response;

import com.i2c.mcpcc.base.BaseModel;

public class FetchCreditOverLimitResponse extends BaseModel {
    private String creditLimit;
    /**
     * The opt-in and allowed fields are strings rather than booleans, so the code that reads them
     * decides what their exact values mean.
     */
    private String creditOverLimitOptIn;
    private String displayMessage;
    private String updateCreditOverLimitAllowed;

    public String getCreditLimit() {
        return creditLimit;
    }

    public String getCreditOverLimitOptIn() {
        return creditOverLimitOptIn;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public String getUpdateCreditOverLimitAllowed() {
        return updateCreditOverLimitAllowed;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setCreditOverLimitOptIn(String creditOverLimitOptIn) {
        this.creditOverLimitOptIn = creditOverLimitOptIn;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public void setUpdateCreditOverLimitAllowed(String updateCreditOverLimitAllowed) {
        this.updateCreditOverLimitAllowed = updateCreditOverLimitAllowed;
    }
}
