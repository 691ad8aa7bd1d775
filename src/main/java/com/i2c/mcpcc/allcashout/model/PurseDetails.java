/*
 * Data model for one purse in CardDetails: card reference number, exchange rate, pqrId and
 * balance, all strings. The fields are public and also have getters and setters, so callers can
 * read or write them either way.
 */
package com.i2c.mcpcc.allcashout.model;

import com.i2c.mcpcc.base.BaseModel;

public class PurseDetails extends BaseModel {
    public String cardReferenceNo;
    public String exchangeRate;
    public String pqrId;
    public String purseBalance;

    public String getCardReferenceNo() {
        return cardReferenceNo;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getPqrId() {
        return pqrId;
    }

    public String getPurseBalance() {
        return purseBalance;
    }

    public void setCardReferenceNo(String cardReferenceNo) {
        this.cardReferenceNo = cardReferenceNo;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setPqrId(String pqrId) {
        this.pqrId = pqrId;
    }

    public void setPurseBalance(String purseBalance) {
        this.purseBalance = purseBalance;
    }
}
