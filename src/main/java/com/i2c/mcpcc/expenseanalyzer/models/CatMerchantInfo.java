/*
 * Plain data holder for one merchant's figures inside a category, grouped with other merchants in
 * a CategoryInfo merchant map. Every field is a String with a matching getter and setter and no
 * checks, so unset values read as null.
 */
package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.base.BaseModel;

/**
 * <p>
 * Model class that holds information of a merchant within a category
 * </p>
 */
public class CatMerchantInfo extends BaseModel {

    private String iconStyle;

    private String merchantId;

    private String merchantName;

    /**
     * Amount and count are kept as text, so callers must parse them before any arithmetic.
     */
    private String transAmount;

    private String transCount;

    public String getIconStyle() {
        return iconStyle;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getTransAmount() {
        return transAmount;
    }

    public String getTransCount() {
        return transCount;
    }

    public void setIconStyle(String iconStyle) {
        this.iconStyle = iconStyle;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    public void setTransCount(String transCount) {
        this.transCount = transCount;
    }
}
