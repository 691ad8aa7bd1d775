/*
 * Read-only holder of one redeemed product; every field is a String, the FTO flag included, so
 * callers get the flag as text and not as a boolean.
 */
package com.i2c.mcpcc.rewards_catalog.model;

import com.i2c.mcpcc.base.BaseModel;

/**
 * The product a history row was redeemed for, as the redemption history sends it: name, id,
 * category name and the "Y"/"N" flag for a fixed-amount (FTO) redemption.
 */
public class RewardProductsInfo extends BaseModel {
    private String isFtoEnabled;
    private String prodCatName;
    private String productId;
    private String productName;

    public String getIsFtoEnabled() {
        return isFtoEnabled;
    }

    public String getProdCatName() {
        return prodCatName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }
}
