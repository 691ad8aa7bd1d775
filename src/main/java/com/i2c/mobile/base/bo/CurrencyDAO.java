/*
 * Holds one currency's description, code, flag and balance as a mutable value object. The
 * four-argument constructor fills every field, while the no-argument one leaves the strings null
 * and the balance at 0.0 for later setters.
 */
package com.i2c.mobile.base.bo;

public class CurrencyDAO {

    private String currencyDesc;
    private String currencyCode;
    private String currencyFlag;
    /**
     * Kept as a primitive double, so it reads 0.0 rather than null when it has never been set.
     */
    private double currencyBal;


    public CurrencyDAO(String currencyDesc, String currencyCode, String currencyFlag, double currencyBal) {
        this.currencyDesc = currencyDesc;
        this.currencyCode = currencyCode;
        this.currencyFlag = currencyFlag;
        this.currencyBal = currencyBal;
    }

    public double getCurrencyBal() {
        return currencyBal;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyDesc() {
        return currencyDesc;
    }

    public String getCurrencyFlag() {
        return currencyFlag;
    }

    public void setCurrencyBal(double currencyBal) {
        this.currencyBal = currencyBal;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyDesc(String currencyDesc) {
        this.currencyDesc = currencyDesc;
    }

    public void setCurrencyFlag(String currencyFlag) {
        this.currencyFlag = currencyFlag;
    }

    @Override
    public String toString() {
        // Only the code is shown, so two instances with the same code print alike; a null code
        // prints as the text "null", because string concatenation converts null that way.
        return "" + currencyCode;
    }

    public CurrencyDAO() {

    }
}
