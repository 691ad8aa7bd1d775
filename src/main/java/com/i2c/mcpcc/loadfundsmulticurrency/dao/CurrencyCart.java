/*
 * Holds the summary of a multi-currency load quote: base currency, quote and transaction ids,
 * quote timing, fee and load totals, and a purseLoaded map of CartCurrencyDao entries. Every
 * value, including amounts, counts and times, is a string passed through unchanged by plain
 * getters and setters.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.dao;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Map;

public class CurrencyCart extends BaseModel {
    private String baseCurrencyCode;
    private String formattedAmount;
    /**
     * The getter returns this map itself rather than a copy, so changes made through it change the
     * cart. The setter stores the given map the same way.
     */
    private Map<String, CartCurrencyDao> purseLoaded;
    private String quoteId;
    /**
     * Both quote times are kept as text. Their format is whatever the setter receives, and nothing
     * here compares them against the clock.
     */
    private String quoteRequestExpirtyTime;
    private String quoteRequestLogTime;
    private String totalFee;
    private String totalLoadAmount;
    /**
     * The purse count is a string, so it must be parsed before any numeric use.
     */
    private String totalPurses;
    private String totalQuoteAmount;
    /**
     * transId and transferId are separate fields and are never derived from each other, so each
     * one must be set on its own.
     */
    private String transId;
    private String transferId;

    public String getBaseCurrencyCode() {
        return baseCurrencyCode;
    }

    public String getFormattedAmount() {
        return formattedAmount;
    }

    public Map<String, CartCurrencyDao> getPurseLoaded() {
        return purseLoaded;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public String getQuoteRequestExpirtyTime() {
        return quoteRequestExpirtyTime;
    }

    public String getQuoteRequestLogTime() {
        return quoteRequestLogTime;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getTotalLoadAmount() {
        return totalLoadAmount;
    }

    public String getTotalPurses() {
        return totalPurses;
    }

    public String getTotalQuoteAmount() {
        return totalQuoteAmount;
    }

    public String getTransId() {
        return transId;
    }

    public String getTransferId() {
        return transferId;
    }

    public void setBaseCurrencyCode(String baseCurrencyCode) {
        this.baseCurrencyCode = baseCurrencyCode;
    }

    public void setFormattedAmount(String formattedAmount) {
        this.formattedAmount = formattedAmount;
    }

    public void setPurseLoaded(Map<String, CartCurrencyDao> purseLoaded) {
        this.purseLoaded = purseLoaded;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public void setQuoteRequestExpirtyTime(String quoteRequestExpirtyTime) {
        this.quoteRequestExpirtyTime = quoteRequestExpirtyTime;
    }

    public void setQuoteRequestLogTime(String quoteRequestLogTime) {
        this.quoteRequestLogTime = quoteRequestLogTime;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setTotalLoadAmount(String totalLoadAmount) {
        this.totalLoadAmount = totalLoadAmount;
    }

    public void setTotalPurses(String totalPurses) {
        this.totalPurses = totalPurses;
    }

    public void setTotalQuoteAmount(String totalQuoteAmount) {
        this.totalQuoteAmount = totalQuoteAmount;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }
}
