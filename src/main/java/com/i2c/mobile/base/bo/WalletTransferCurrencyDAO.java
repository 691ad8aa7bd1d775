/*
 * Holds one currency entry for wallet transfers: code, description, flag icon URL, symbol and
 * balance, all as strings. The constructor fills every field and setters can change each one
 * afterwards; no field is computed or checked.
 */
package com.i2c.mobile.base.bo;

public class WalletTransferCurrencyDAO {

    private String currencyCode;
    private String currencyDesc;
    private String flagIconURL;
    private String currencySymbol;
    /**
     * Kept as a String, unlike the double balance in CurrencyDAO, so any formatting or parsing is
     * left to the code that reads it.
     */
    private String balance;


    /**
     * Argument order is code, then description, unlike CurrencyDAO, which takes the description
     * first; swapping them compiles silently, because both are Strings.
     */
    public WalletTransferCurrencyDAO(String currencyCode, String currencyDesc, String flagIconURL, String currencySymbol, String balance) {
        this.currencyCode = currencyCode;
        this.currencyDesc = currencyDesc;
        this.flagIconURL = flagIconURL;
        this.currencySymbol = currencySymbol;
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyDesc() {
        return currencyDesc;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getFlagIconURL() {
        return flagIconURL;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyDesc(String currencyDesc) {
        this.currencyDesc = currencyDesc;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setFlagIconURL(String flagIconURL) {
        this.flagIconURL = flagIconURL;
    }
}
