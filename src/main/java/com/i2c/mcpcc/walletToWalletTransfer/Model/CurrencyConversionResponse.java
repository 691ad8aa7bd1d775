/*
 * Holds one currency conversion quote as strings (a quote id, an amount, an exchange rate and its
 * inverse, a transferred amount and its inverse) plus a boolean inverse flag. It extends BaseModel
 * and has no logic: each getter returns its field and each setter overwrites it.
 */
package com.i2c.mcpcc.walletToWalletTransfer.Model;

import com.i2c.mcpcc.base.BaseModel;

public class CurrencyConversionResponse extends BaseModel {

    /**
     * Amounts and rates are kept as strings, so no parsing or rounding happens in this class.
     */
    private String QUOTE_ID;
    private String AMOUNT;
    private String EXCH_RATE;
    private String INV_EXCH_RATE;
    private String TRNF_AMOUNT;
    private String INV_TRNF_AMOUNT;
    private boolean inverse;

    public String getAMOUNT() {
        return AMOUNT;
    }

    public String getEXCH_RATE() {
        return EXCH_RATE;
    }

    public String getINV_EXCH_RATE() {
        return INV_EXCH_RATE;
    }

    public String getINV_TRNF_AMOUNT() {
        return INV_TRNF_AMOUNT;
    }

    /**
     * Unlike the other accessors, the quote id pair uses camel-case names while still reading and
     * writing the QUOTE_ID field.
     */
    public String getQuoteId() {
        return QUOTE_ID;
    }

    public String getTRNF_AMOUNT() {
        return TRNF_AMOUNT;
    }

    public boolean isInverse() {
        return inverse;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public void setEXCH_RATE(String EXCH_RATE) {
        this.EXCH_RATE = EXCH_RATE;
    }

    public void setINV_EXCH_RATE(String INV_EXCH_RATE) {
        this.INV_EXCH_RATE = INV_EXCH_RATE;
    }

    public void setINV_TRNF_AMOUNT(String INV_TRNF_AMOUNT) {
        this.INV_TRNF_AMOUNT = INV_TRNF_AMOUNT;
    }

    public void setInverse(boolean inverse) {
        this.inverse = inverse;
    }

    public void setQuoteId(String quoteId) {
        this.QUOTE_ID = quoteId;
    }

    public void setTRNF_AMOUNT(String TRNF_AMOUNT) {
        this.TRNF_AMOUNT = TRNF_AMOUNT;
    }
}
