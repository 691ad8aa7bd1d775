/*
 * A response model that holds spending limit values as strings plus one untyped field, with plain
 * accessors and no logic.
 */
package com.i2c.mcpcc.spendingLimit.response;

import com.i2c.mcpcc.base.BaseModel;

public class FetchSpendingLimitResponse extends BaseModel {
    private String cashAdvBasis;
    private String cashAdvancedLimits;
    /**
     * Declared as Object, so any type may be stored; callers must check or cast it before use, and
     * the getter returns the same reference that was set.
     */
    private Object cashCeilFactor;
    /**
     * Amounts are kept as strings, so any numeric parsing happens in callers.
     */
    private String creditLimit;
    private String paytCardDstOdr;

    public String getCashAdvBasis() {
        return cashAdvBasis;
    }

    public String getCashAdvancedLimits() {
        return cashAdvancedLimits;
    }

    public Object getCashCeilFactor() {
        return cashCeilFactor;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public String getPaytCardDstOdr() {
        return paytCardDstOdr;
    }

    public void setCashAdvBasis(String cashAdvBasis) {
        this.cashAdvBasis = cashAdvBasis;
    }

    public void setCashAdvancedLimits(String cashAdvancedLimits) {
        this.cashAdvancedLimits = cashAdvancedLimits;
    }

    public void setCashCeilFactor(Object cashCeilFactor) {
        this.cashCeilFactor = cashCeilFactor;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setPaytCardDstOdr(String paytCardDstOdr) {
        this.paytCardDstOdr = paytCardDstOdr;
    }
}
