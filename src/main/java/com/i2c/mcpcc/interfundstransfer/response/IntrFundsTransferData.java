/*
 * Carries five string settings for transfers through plain getters and setters and nothing else.
 * Values are stored exactly as set, with no parsing of flags, times or limits, and stay null until
 * assigned.
 */
package com.i2c.mcpcc.interfundstransfer.response;

import com.i2c.mcpcc.base.BaseModel;

public class IntrFundsTransferData extends BaseModel {
    /**
     * Each of the five is a String whatever it holds, so comparisons and numeric conversions are
     * left to whoever reads this object; a null getter result means the setter was never called.
     */
    private String allowCurrencyExchange, blockTransFromSuppCard, iftTransferExpireTime, maxTransferLimitFraudParam, showComments;


    public String getAllowCurrencyExchange() {
        return allowCurrencyExchange;
    }

    public String getBlockTransFromSuppCard() {
        return blockTransFromSuppCard;
    }

    public String getIftTransferExpireTime() {
        return iftTransferExpireTime;
    }

    public String getMaxTransferLimitFraudParam() {
        return maxTransferLimitFraudParam;
    }

    public String getShowComments() {
        return showComments;
    }

    public void setAllowCurrencyExchange(String allowCurrencyExchange) {
        this.allowCurrencyExchange = allowCurrencyExchange;
    }

    public void setBlockTransFromSuppCard(String blockTransFromSuppCard) {
        this.blockTransFromSuppCard = blockTransFromSuppCard;
    }

    public void setIftTransferExpireTime(String iftTransferExpireTime) {
        this.iftTransferExpireTime = iftTransferExpireTime;
    }

    public void setMaxTransferLimitFraudParam(String maxTransferLimitFraudParam) {
        this.maxTransferLimitFraudParam = maxTransferLimitFraudParam;
    }

    public void setShowComments(String showComments) {
        this.showComments = showComments;
    }
}
