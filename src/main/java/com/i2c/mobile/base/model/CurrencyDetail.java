/*
 * Describes a currency by abbreviation, description, symbol and decimal places. It is Serializable
 * with a fixed serialVersionUID, so serialized forms stay compatible as long as the field layout
 * is compatible.
 */
package com.i2c.mobile.base.model;

import java.io.Serializable;

public class CurrencyDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    private String currencyAbrv;
    private String currencyDesc;
    private String currencySymbol;
    /**
     * An int that starts at 0, so an unset value is read as "0" through the getter.
     */
    private int decimalPlaces = 0;

    public CurrencyDetail() {
        super();
    }

    public String getCurrencyAbrv() {
        return currencyAbrv;
    }

    public String getCurrencyDesc() {
        return currencyDesc;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDecimalPlaces() {
        // Takes an int but returns a String; for example setDecimalPlaces(2) makes this return
        // "2", and callers must parse it to do arithmetic.
        return String.valueOf(decimalPlaces);
    }

    public void setCurrencyAbrv(String currencyAbrv) {
        this.currencyAbrv = currencyAbrv;
    }

    public void setCurrencyDesc(String currencyDesc) {
        this.currencyDesc = currencyDesc;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }
}
