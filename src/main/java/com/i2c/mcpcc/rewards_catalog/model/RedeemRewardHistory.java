/*
 * Holds one entry of reward redemption history as a mutable bean whose getters and setters pass
 * values straight through. Its only logic is in field initialisation: each new instance takes
 * redemptionType from RedeemMode.getRedeemedCode(), and autoRedeemed starts false. The other
 * fields stay null until set and are not derived from one another.
 */
package com.i2c.mcpcc.rewards_catalog.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.rewards.model.RedeemMode;

public class RedeemRewardHistory extends BaseModel {
    /**
     * Primitive boolean, so an unset flag reads as false and cannot be told apart from one set to
     * false on purpose. Its accessor uses the isX form, not getX.
     */
    private boolean autoRedeemed;
    private String bankAccountName;
    private String lastFourDigitsOfAcctNo;
    private String lastFourDigitsOfCardNo;
    private String productId;
    private String promotionName;
    /**
     * Evaluated once per instance when the object is created, before any setter runs.
     * setRedemptionType replaces the value, including with null, and later changes to what
     * getRedeemedCode returns do not reach objects already built.
     */
    private String redemptionType = RedeemMode.getRedeemedCode();
    private RewardProductsInfo rewardProductsInfo;
    private Double rewardRedeemAmount;
    /**
     * Date and time are kept as two separate Strings and are never parsed, so whatever format the
     * caller supplies comes back unchanged.
     */
    private String rewardRedeemDoneDate;
    private String rewardRedeemDoneTime;
    /**
     * The Double points value and rewardRedeemPointsStr are stored independently. Setting one does
     * not update the other, so a caller that fills both must keep them consistent.
     */
    private Double rewardRedeemPoints;
    private String rewardRedeemPointsStr;

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getLastFourDigitsOfAcctNo() {
        return lastFourDigitsOfAcctNo;
    }

    public String getLastFourDigitsOfCardNo() {
        return lastFourDigitsOfCardNo;
    }

    public String getProductId() {
        return productId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getRedemptionType() {
        return redemptionType;
    }

    public RewardProductsInfo getRewardProductsInfo() {
        return rewardProductsInfo;
    }

    public Double getRewardRedeemAmount() {
        return rewardRedeemAmount;
    }

    public String getRewardRedeemDoneDate() {
        return rewardRedeemDoneDate;
    }

    public String getRewardRedeemDoneTime() {
        return rewardRedeemDoneTime;
    }

    public Double getRewardRedeemPoints() {
        return rewardRedeemPoints;
    }

    public String getRewardRedeemPointsStr() {
        return rewardRedeemPointsStr;
    }

    public boolean isAutoRedeemed() {
        return autoRedeemed;
    }

    public void setAutoRedeemed(boolean autoRedeemed) {
        this.autoRedeemed = autoRedeemed;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public void setLastFourDigitsOfAcctNo(String lastFourDigitsOfAcctNo) {
        this.lastFourDigitsOfAcctNo = lastFourDigitsOfAcctNo;
    }

    public void setLastFourDigitsOfCardNo(String lastFourDigitsOfCardNo) {
        this.lastFourDigitsOfCardNo = lastFourDigitsOfCardNo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public void setRedemptionType(String redemptionType) {
        this.redemptionType = redemptionType;
    }

    public void setRewardProductsInfo(RewardProductsInfo rewardProductsInfo) {
        this.rewardProductsInfo = rewardProductsInfo;
    }

    public void setRewardRedeemAmount(Double rewardRedeemAmount) {
        this.rewardRedeemAmount = rewardRedeemAmount;
    }

    public void setRewardRedeemDoneDate(String rewardRedeemDoneDate) {
        this.rewardRedeemDoneDate = rewardRedeemDoneDate;
    }

    public void setRewardRedeemDoneTime(String rewardRedeemDoneTime) {
        this.rewardRedeemDoneTime = rewardRedeemDoneTime;
    }

    public void setRewardRedeemPoints(Double rewardRedeemPoints) {
        this.rewardRedeemPoints = rewardRedeemPoints;
    }

    public void setRewardRedeemPointsStr(String rewardRedeemPointsStr) {
        this.rewardRedeemPointsStr = rewardRedeemPointsStr;
    }
}
