/*
 * Holds the promo-code result for card activation: a string flag for whether another promo-code
 * attempt is allowed, plus a nested PromoCodeDetail with the promo amount and currency.
 */
package com.i2c.mcpcc.secure_activate_card.model;

import com.i2c.mcpcc.base.BaseModel;

public class PromoCode extends BaseModel {

    private String promoCodeAttemptAllowed;
    private PromoCodeDetail promoCodeDetail;

    public String getPromoCodeAttemptAllowed() {
        return promoCodeAttemptAllowed;
    }

    public PromoCodeDetail getPromoCodeDetail() {
        return promoCodeDetail;
    }

    public void setPromoCodeAttemptAllowed(String promoCodeAttemptAllowed) {
        this.promoCodeAttemptAllowed = promoCodeAttemptAllowed;
    }

    public void setPromoCodeDetail(PromoCodeDetail promoCodeDetail) {
        this.promoCodeDetail = promoCodeDetail;
    }
}
