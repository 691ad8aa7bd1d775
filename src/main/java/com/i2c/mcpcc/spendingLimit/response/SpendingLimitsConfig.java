/*
 * Holds three string settings with plain getters and setters and no defaults or checks, so each
 * one is null until it is set.
 */
package com.i2c.mcpcc.spendingLimit.response;

import com.i2c.mcpcc.base.BaseModel;

public class SpendingLimitsConfig extends BaseModel {
    /**
     * The values are strings, not booleans; the code that reads this model decides how each one is
     * compared.
     */
    private String showCashAdvanceLimit;
    private String showCreditLimit;
    private String showOverLimitOption;

    public String getShowCashAdvanceLimit() {
        return showCashAdvanceLimit;
    }

    public String getShowCreditLimit() {
        return showCreditLimit;
    }

    public String getShowOverLimitOption() {
        return showOverLimitOption;
    }

    public void setShowCashAdvanceLimit(String showCashAdvanceLimit) {
        this.showCashAdvanceLimit = showCashAdvanceLimit;
    }

    public void setShowCreditLimit(String showCreditLimit) {
        this.showCreditLimit = showCreditLimit;
    }

    public void setShowOverLimitOption(String showOverLimitOption) {
        this.showOverLimitOption = showOverLimitOption;
    }
}
