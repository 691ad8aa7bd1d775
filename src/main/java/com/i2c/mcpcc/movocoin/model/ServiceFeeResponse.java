/*
 * Holds an amount, a transfer amount and a fee as doubles, plus an exchange rate as a string.
 * Accessors whose names differ from the upper-case field names expose them.
 */
package com.i2c.mcpcc.movocoin.model;

import com.i2c.mcpcc.base.BaseModel;

public class ServiceFeeResponse extends BaseModel {

    private double AMOUNT;

    private double TRNF_AMOUNT;
    private double FEE;

    /**
     * Stored as a string, unlike the three double fields, so the rate text is kept exactly as set
     * with no numeric parsing.
     */
    private String EXCH_RATE;

    public double getAmount() {
        return AMOUNT;
    }

    public String getExchRate() {
        return EXCH_RATE;
    }

    public double getFee() {
        return FEE;
    }

    /**
     * TRNF_AMOUNT is read and written only through the accessor pair named TransAmonut.
     */
    public double getTransAmonut() {
        return TRNF_AMOUNT;
    }

    public void setAmount(double amount) {
        this.AMOUNT = amount;
    }

    public void setExchRate(String exchRate) {
        EXCH_RATE = exchRate;
    }

    public void setFee(double fee) {
        FEE = fee;
    }

    public void setTransAmonut(double transAmount) {
        this.TRNF_AMOUNT = transAmount;
    }


}
