/*
 * Holds one APR tier row for a promotion as four String fields with plain getters and setters.
 * Rate, month count and promotion id stay text here, unlike the numeric types MyPromotionsListItem
 * uses for its rate and id, so callers must parse them before any arithmetic.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.BaseModel;

public class PromotionAprTiersDao extends BaseModel {
    private String aprOption;
    private String promoId;
    private String aprRate;
    private String noOfMonths;

    public PromotionAprTiersDao() {
    }

    public String getAprOption() {
        return aprOption;
    }

    public String getAprRate() {
        return aprRate;
    }

    public String getNoOfMonths() {
        return noOfMonths;
    }

    public String getPromoId() {
        return promoId;
    }

    public void setAprOption(String aprOption) {
        this.aprOption = aprOption;
    }

    public void setAprRate(String aprRate) {
        this.aprRate = aprRate;
    }

    public void setNoOfMonths(String noOfMonths) {
        this.noOfMonths = noOfMonths;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

}
