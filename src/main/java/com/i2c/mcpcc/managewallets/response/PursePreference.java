/*
 * Plain model for one purse preference entry, pairing a card program id and name with a currency
 * code and a flag URL; each field has its own getter and setter.
 */
package com.i2c.mcpcc.managewallets.response;

import com.i2c.mcpcc.base.NewBaseModel;

public class PursePreference extends NewBaseModel {
    private String cardPrgId;
    private String cardPrgName;
    private String currencyCode;
    /**
     * Stored only as text; nothing in this class loads or checks the URL.
     */
    private String flagURL;

    public String getCardPrgId() {
        return this.cardPrgId;
    }

    public String getCardPrgName() {
        return this.cardPrgName;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getFlagURL() {
        return this.flagURL;
    }

    public void setCardPrgId(String cardPrgId) {
        this.cardPrgId = cardPrgId;
    }

    public void setCardPrgName(String cardPrgName) {
        this.cardPrgName = cardPrgName;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setFlagURL(String flagURL) {
        this.flagURL = flagURL;
    }
}
