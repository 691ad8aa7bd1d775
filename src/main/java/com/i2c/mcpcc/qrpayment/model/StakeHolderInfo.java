/*
 * Model extending BaseModel with a stakeholder's currency code and symbol, masked card number,
 * name and a tip flag. Each value is stored and returned as given, so the card number is not
 * masked here.
 */
package com.i2c.mcpcc.qrpayment.model;

import com.i2c.mcpcc.base.BaseModel;

public class StakeHolderInfo extends BaseModel {
    private String currencyCode;
    private String currencySymbol;
    private String maskedCardNo;
    private String stakeHolderName;
    /**
     * Tips are disallowed unless setTipAmountAllowed(true) is called, and the explicit false
     * matches the Java default.
     */
    private boolean tipAmountAllowed = false;


    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getMaskedCardNo() {
        return maskedCardNo;
    }

    public String getStakeHolderName() {
        return stakeHolderName;
    }

    public boolean isTipAmountAllowed() {
        return tipAmountAllowed;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        this.maskedCardNo = maskedCardNo;
    }

    public void setStakeHolderName(String stakeHolderName) {
        this.stakeHolderName = stakeHolderName;
    }

    public void setTipAmountAllowed(boolean tipAmountAllowed) {
        this.tipAmountAllowed = tipAmountAllowed;
    }
}
