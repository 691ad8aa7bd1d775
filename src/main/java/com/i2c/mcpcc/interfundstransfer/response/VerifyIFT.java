/*
 * Carries four amount-related strings for a transfer check (exchange rate, fee, total debit and
 * transfer amount) through plain getters and setters with no arithmetic. The total is stored as
 * given rather than computed from the other fields.
 */
package com.i2c.mcpcc.interfundstransfer.response;

import com.i2c.mcpcc.base.BaseModel;

public class VerifyIFT extends BaseModel {
    private String exchangeRate, fee, totalDebitAmount, transferAmount;

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getFee() {
        return fee;
    }

    public String getTotalDebitAmount() {
        return totalDebitAmount;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setTotalDebitAmount(String totalDebitAmount) {
        this.totalDebitAmount = totalDebitAmount;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }
}
