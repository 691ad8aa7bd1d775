package com.i2c.mobile.base.model;

/**
 * One merchant slice of a chart period: the merchant code and the amount spent there.
 */
public class MerchantInfo {

    String merchantCode;
    double consumedAmount;

    public MerchantInfo() {

    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public double getConsumedAmount() {
        return consumedAmount;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public void setConsumedAmount(double consumedAmount) {
        this.consumedAmount = consumedAmount;
    }
}
