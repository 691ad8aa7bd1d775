/*
 * A response model for updated spending limits, shaped like the fetch response but with two extra
 * ch-prefixed limit fields. It only stores strings and one untyped value.
 */
package com.i2c.mcpcc.spendingLimit.response;

import com.i2c.mcpcc.base.BaseModel;

public class UpdateSpendingLimits extends BaseModel {
    private String cashAdvBasis;
    private String cashAdvancedLimits;
    /**
     * Typed as Object, so callers must check its type before use.
     */
    private Object cashCeilFactor;
    /**
     * Kept separate from creditLimit; setting one never changes the other.
     */
    private String chCashAdvLimit;
    private String chCreditLimit;

    /**
     * This getter sits above the field it reads, which Java allows because field order does not
     * affect access from methods.
     */
    public String getCreditLimit() {
        return creditLimit;
    }

    /**
     * Amount values stay strings, and callers parse them as needed.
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

    public String getChCashAdvLimit() {
        return chCashAdvLimit;
    }

    public String getChCreditLimit() {
        return chCreditLimit;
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

    public void setChCashAdvLimit(String chCashAdvLimit) {
        this.chCashAdvLimit = chCashAdvLimit;
    }

    public void setChCreditLimit(String chCreditLimit) {
        this.chCreditLimit = chCreditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setPaytCardDstOdr(String paytCardDstOdr) {
        this.paytCardDstOdr = paytCardDstOdr;
    }
}
