/*
 * Holds a promo code's amount, currency code and currency symbol as plain strings; PromoCode nests
 * one of these, and it keeps no formatting or parsing of its own.
 */
package com.i2c.mcpcc.secure_activate_card.model;

import com.i2c.mcpcc.base.BaseModel;

public class PromoCodeDetail extends BaseModel {

    private String promoAmount;
    private String promoCurrency;
    private String promoCurrencySymbol;

    public String getPromoAmount() {
        return promoAmount;
    }

    public String getPromoCurrency() {
        return promoCurrency;
    }

    public String getPromoCurrencySymbol() {
        return promoCurrencySymbol;
    }

    public void setPromoAmount(String promoAmount) {
        this.promoAmount = promoAmount;
    }

    public void setPromoCurrency(String promoCurrency) {
        this.promoCurrency = promoCurrency;
    }

    public void setPromoCurrencySymbol(String promoCurrencySymbol) {
        this.promoCurrencySymbol = promoCurrencySymbol;
    }
}
