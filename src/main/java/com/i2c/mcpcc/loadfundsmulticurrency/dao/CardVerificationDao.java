/*
 * Holds a card-number regex together with a card type code and its display name, with plain
 * getters and setters that do no checking.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.dao;

import com.i2c.mcpcc.base.BaseModel;

public class CardVerificationDao extends BaseModel {
    /**
     * The regex is kept as text. Any matching against a card number has to be done by the code
     * that reads it.
     */
    private String creditCardNoRegex;
    private String creditCardType;
    private String creditCardTypeName;

    public String getCreditCardNoRegex() {
        return creditCardNoRegex;
    }

    public String getCreditCardType() {
        return creditCardType;
    }

    public String getCreditCardTypeName() {
        return creditCardTypeName;
    }

    public void setCreditCardNoRegex(String creditCardNoRegex) {
        this.creditCardNoRegex = creditCardNoRegex;
    }

    public void setCreditCardType(String creditCardType) {
        this.creditCardType = creditCardType;
    }

    public void setCreditCardTypeName(String creditCardTypeName) {
        this.creditCardTypeName = creditCardTypeName;
    }
}
