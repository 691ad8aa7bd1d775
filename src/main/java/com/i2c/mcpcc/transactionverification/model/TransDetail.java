/*
 * Holds the details of one transaction for display or verification as plain string fields with
 * paired getters and setters; it only stores values and does no parsing, formatting or checking.
 */
package com.i2c.mcpcc.transactionverification.model;

import com.i2c.mcpcc.base.BaseModel;

/**
 * Subclass of BaseModel; every field here starts as null and stays null until its setter is
 * called, so readers must allow for unset values.
 */
public class TransDetail  extends BaseModel {

    private String acsTrans;
    private String statusCode;
    /**
     * Stored as given; nothing here masks the number, so whatever string the setter receives is
     * what the getter returns.
     */
    private String maskedCardNo;
    private String firstName;
    private String lastName;
    private String cardProgrameName;
    private String cardStatusAbrv;
    /**
     * Kept as text, not a number, so any sum or comparison needs the caller to parse it; the value
     * is returned exactly as it was set.
     */
    private String amount;
    private String currencyCode;
    private String currencySymbol;
    private String merchantName;
    /**
     * Held as a plain string; no URL parsing or checks are done on set or get.
     */
    private String redirectUrl;

    public String getAcsTrans() {
        return acsTrans;
    }

    public String getAmount() {
        return amount;
    }

    public String getCardProgrameName() {
        return cardProgrameName;
    }

    public String getCardStatusAbrv() {
        return cardStatusAbrv;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMaskedCardNo() {
        return maskedCardNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setAcsTrans(String acsTrans) {
        this.acsTrans = acsTrans;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardProgrameName(String cardProgrameName) {
        this.cardProgrameName = cardProgrameName;
    }

    public void setCardStatusAbrv(String cardStatusAbrv) {
        this.cardStatusAbrv = cardStatusAbrv;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        this.maskedCardNo = maskedCardNo;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
