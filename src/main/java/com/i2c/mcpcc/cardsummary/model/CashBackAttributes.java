/*
 * Holds one promotion type string on a BaseModel subclass, read and written through a plain getter
 * and setter.
 */
package com.i2c.mcpcc.cardsummary.model;

import com.i2c.mcpcc.base.BaseModel;

public class CashBackAttributes extends BaseModel {

    private String promotionType;

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }
}
