package com.i2c.mcpcc.loadfundsmulticurrency.dao;

import com.i2c.mcpcc.base.BaseModel;

/**
 * Holds promo and cashback amounts with their currencies and a success-message setting. The fields
 * are package-private and have no setters, so only same-package code or reflection-based mapping
 * can fill them.
 */
public class PromoCashBackResponse extends BaseModel {
    String cashBackAmount;
    String cashBackCurrency;
    String promoAmount;
    String promoCurrency;
    /**
     * The success-message setting is a String rather than a boolean, so callers compare its text.
     */
    String showSuccessMsg;

    public String getCashBackAmount() {
        return cashBackAmount;
    }

    public String getCashBackCurrency() {
        return cashBackCurrency;
    }

    public String getPromoAmount() {
        return promoAmount;
    }

    public String getPromoCurrency() {
        return promoCurrency;
    }

    public String getShowSuccessMsg() {
        return showSuccessMsg;
    }
}
