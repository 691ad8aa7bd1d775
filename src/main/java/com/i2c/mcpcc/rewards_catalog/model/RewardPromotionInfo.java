/*
 * Holds reward promotion and redemption settings on top of everything RedeemRewardHistory carries.
 * It is a plain bean with a no-arg constructor and one getter and setter per field, with no
 * validation or derived values.
 */
package com.i2c.mcpcc.rewards_catalog.model;

public class RewardPromotionInfo extends RedeemRewardHistory {
    /**
     * The point balance is a double while redProcessPoints and the amount fields are strings, so
     * callers convert between the forms themselves.
     */
    private double availablePoints;
    private String availablePointsAmt;
    private String promotionId;
    /**
     * The threshold option and value are both kept as raw strings, and nothing here checks or
     * combines them.
     */
    private String redMinThresholdOpt;
    private String redMinThresholdVal;
    private String redProcessAmt;
    private String redProcessPoints;
    /**
     * Defaults to 0 when never set, so an unset value cannot be told apart from an explicit zero.
     */
    private int redemptionAfterDays;
    /**
     * The field keeps the is prefix while its accessors are isRewardProgram and setRewardProgram.
     * Reflection-based mappers may therefore see the property as isRewardProgram by field or
     * rewardProgram by accessor.
     */
    private boolean isRewardProgram;

    public RewardPromotionInfo() {
    }


    public double getAvailablePoints() {
        return availablePoints;
    }

    public String getAvailablePointsAmt() {
        return availablePointsAmt;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getRedMinThresholdOpt() {
        return redMinThresholdOpt;
    }

    public String getRedMinThresholdVal() {
        return redMinThresholdVal;
    }

    public String getRedProcessAmt() {
        return redProcessAmt;
    }

    public String getRedProcessPoints() {
        return redProcessPoints;
    }

    public int getRedemptionAfterDays() {
        return redemptionAfterDays;
    }

    public boolean isRewardProgram() {
        return isRewardProgram;
    }

    public void setAvailablePoints(double availablePoints) {
        this.availablePoints = availablePoints;
    }

    public void setAvailablePointsAmt(String availablePointsAmt) {
        this.availablePointsAmt = availablePointsAmt;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setRedMinThresholdOpt(String redMinThresholdOpt) {
        this.redMinThresholdOpt = redMinThresholdOpt;
    }

    public void setRedMinThresholdVal(String redMinThresholdVal) {
        this.redMinThresholdVal = redMinThresholdVal;
    }

    public void setRedProcessAmt(String redProcessAmt) {
        this.redProcessAmt = redProcessAmt;
    }

    public void setRedProcessPoints(String redProcessPoints) {
        this.redProcessPoints = redProcessPoints;
    }

    public void setRedemptionAfterDays(int redemptionAfterDays) {
        this.redemptionAfterDays = redemptionAfterDays;
    }

    public void setRewardProgram(boolean rewardProgram) {
        isRewardProgram = rewardProgram;
    }
}
