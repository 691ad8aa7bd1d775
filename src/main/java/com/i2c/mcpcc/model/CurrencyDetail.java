/*
 * Describes one currency by abbreviation, description, symbol and decimal places, all stored as
 * strings behind plain getters and setters.
 */
package com.i2c.mcpcc.model;

import java.io.Serializable;

public class CurrencyDetail implements Serializable {
    /**
     * A fixed id of 1L; changing it breaks reading of instances serialized before the change.
     */
    private static final long serialVersionUID = 1L;

    private String currencyAbrv;
    private String currencyDesc;
    private String currencySymbol;
    /**
     * Kept as a String, so a caller needing a digit count must parse it; nothing here checks that
     * it holds digits.
     */
    private String decimalPlaces;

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
        return decimalPlaces;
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

    public void setDecimalPlaces(String decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }
}
