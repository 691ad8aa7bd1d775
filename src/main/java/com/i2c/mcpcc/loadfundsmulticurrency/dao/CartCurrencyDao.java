/*
 * Holds one currency entry of a cart: the converted load amount, the currency code, and the
 * exchange rate and its inverse. CurrencyCart keeps these entries in its purseLoaded map.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.dao;

import com.i2c.mcpcc.base.BaseModel;

public class CartCurrencyDao extends BaseModel {
    /**
     * Amounts and rates are stored as strings exactly as set. No rounding or parsing happens here,
     * so any arithmetic must parse them first.
     */
    private String convertedLoadAmt;
    private String currencyCode;
    private String exchangeRate;
    private String inverseExchangeRate;

    public String getConvertedLoadAmt() {
        return convertedLoadAmt;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getInverseExchangeRate() {
        return inverseExchangeRate;
    }

    public void setConvertedLoadAmt(String convertedLoadAmt) {
        this.convertedLoadAmt = convertedLoadAmt;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setInverseExchangeRate(String inverseExchangeRate) {
        this.inverseExchangeRate = inverseExchangeRate;
    }
}
