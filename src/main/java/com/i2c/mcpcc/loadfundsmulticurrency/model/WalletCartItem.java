/*
 * Plain data holder for one wallet entry in a multi-currency load. It pairs a card with amounts,
 * exchange rates, the source currency's code and symbol, and a position index. Amounts and rates
 * are kept as strings, so the class does no arithmetic or parsing. Every field starts unset (null,
 * or 0 for position) until a setter is called.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.model.CardDao;

public class WalletCartItem extends BaseModel {
    private String amountToGet;
    private String amounToPay;
    /**
     * Set by callers with no range check. Nothing in this class ties it to an index.
     */
    private int position;
    private String exchangeRate;
    private String fromCurrencyCode;
    private String fromCurrencySymbol;
    /**
     * Stored separately from exchangeRate. The class never derives one rate from the other, so
     * callers must set both.
     */
    private String inverseExchangeRate;
    /**
     * The card is stored as a reference, not a copy, so later changes to that card show through
     * here.
     */
    private CardDao card;

    public String getAmounToPay() {
        return amounToPay;
    }

    public void setAmounToPay(String amounToPay) {
        this.amounToPay = amounToPay;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getFromCurrencyCode() {
        return fromCurrencyCode;
    }

    public void setFromCurrencyCode(String fromCurrencyCode) {
        this.fromCurrencyCode = fromCurrencyCode;
    }

    public String getFromCurrencySymbol() {
        return fromCurrencySymbol;
    }

    public void setFromCurrencySymbol(String fromCurrencySymbol) {
        this.fromCurrencySymbol = fromCurrencySymbol;
    }

    public String getAmountToGet() {
        return amountToGet;
    }

    public void setAmountToGet(String amountToGet) {
        this.amountToGet = amountToGet;
    }

    public String getInverseExchangeRate() {
        return inverseExchangeRate;
    }

    public void setInverseExchangeRate(String inverseExchangeRate) {
        this.inverseExchangeRate = inverseExchangeRate;
    }

    public CardDao getCard() {
        return card;
    }

    public void setCard(CardDao card) {
        this.card = card;
    }
}
