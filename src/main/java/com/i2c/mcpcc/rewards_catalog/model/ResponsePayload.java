/*
 * Groups a rewards summary into a mutable bean whose getters and setters only pass values through:
 * available points, cashback, threshold settings, totals and two lists of RewardPromotionInfo. No
 * value is computed from another. The String and numeric forms of a figure, and the totals and the
 * lists, agree only if the caller sets them so.
 */
package com.i2c.mcpcc.rewards_catalog.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class ResponsePayload extends BaseModel{
    /**
     * availablePoints is text and availablePointsInt is an int. Setting either leaves the other
     * unchanged, and the int reads 0 while unset.
     */
    private String availablePoints;
    private int availablePointsInt;
    /**
     * Primitive double, so an unset cashback reads 0.0 and cannot be told apart from a real zero.
     * The totals below are boxed Doubles and read null instead.
     */
    private double cashbackAmount;
    private String instantCashShowSegregatedPoints;
    /**
     * minimunThresholdValue and minimunThresholdValueInt are both Strings, so neither is parsed or
     * range-checked here. thresholdOption is likewise free text.
     */
    private String minimunThresholdValue;
    private String minimunThresholdValueInt;
    /**
     * Both promotion lists are null until set. Their getters return the stored list itself, so a
     * caller that modifies a returned list changes this payload too.
     */
    private List<RewardPromotionInfo> rwPromotionsListWithRedValAmt;
    private List<RewardPromotionInfo> rwPromotionsListWithoutRedValAmt;
    private String thresholdOption;
    /**
     * Each total amount is a Double and each matching points figure is a String. This class
     * neither sums the lists into these totals nor converts points into amounts.
     */
    private Double totalProgramBasedAmount;
    private String totalProgramBasedPoints;
    private Double totalPromotionAmount;
    private String totalPromotionPoints;

    public String getAvailablePoints() {
        return this.availablePoints;
    }

    public int getAvailablePointsInt() {
        return this.availablePointsInt;
    }

    public double getCashbackAmount() {
        return this.cashbackAmount;
    }

    public String getInstantCashShowSegregatedPoints() {
        return this.instantCashShowSegregatedPoints;
    }

    public String getMinimunThresholdValue() {
        return this.minimunThresholdValue;
    }

    public String getMinimunThresholdValueInt() {
        return this.minimunThresholdValueInt;
    }

    public List<RewardPromotionInfo> getRwPromotionsListWithRedValAmt() {
        return this.rwPromotionsListWithRedValAmt;
    }

    public List<RewardPromotionInfo> getRwPromotionsListWithoutRedValAmt() {
        return this.rwPromotionsListWithoutRedValAmt;
    }

    public String getThresholdOption() {
        return this.thresholdOption;
    }

    public Double getTotalProgramBasedAmount() {
        return this.totalProgramBasedAmount;
    }

    public String getTotalProgramBasedPoints() {
        return this.totalProgramBasedPoints;
    }

    public Double getTotalPromotionAmount() {
        return this.totalPromotionAmount;
    }

    public String getTotalPromotionPoints() {
        return this.totalPromotionPoints;
    }

    public void setAvailablePoints(String availablePoints) {
        this.availablePoints = availablePoints;
    }

    public void setAvailablePointsInt(int availablePointsInt) {
        this.availablePointsInt = availablePointsInt;
    }

    public void setCashbackAmount(double cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public void setInstantCashShowSegregatedPoints(String instantCashShowSegregatedPoints) {
        this.instantCashShowSegregatedPoints = instantCashShowSegregatedPoints;
    }

    public void setMinimunThresholdValue(String minimunThresholdValue) {
        this.minimunThresholdValue = minimunThresholdValue;
    }

    public void setMinimunThresholdValueInt(String minimunThresholdValueInt) {
        this.minimunThresholdValueInt = minimunThresholdValueInt;
    }

    public void setRwPromotionsListWithRedValAmt(List<RewardPromotionInfo> rwPromotionsListWithRedValAmt) {
        this.rwPromotionsListWithRedValAmt = rwPromotionsListWithRedValAmt;
    }

    public void setRwPromotionsListWithoutRedValAmt(List<RewardPromotionInfo> rwPromotionsListWithoutRedValAmt) {
        this.rwPromotionsListWithoutRedValAmt = rwPromotionsListWithoutRedValAmt;
    }

    public void setThresholdOption(String thresholdOption) {
        this.thresholdOption = thresholdOption;
    }

    public void setTotalProgramBasedAmount(Double totalProgramBasedAmount) {
        this.totalProgramBasedAmount = totalProgramBasedAmount;
    }

    public void setTotalProgramBasedPoints(String totalProgramBasedPoints) {
        this.totalProgramBasedPoints = totalProgramBasedPoints;
    }

    public void setTotalPromotionAmount(Double totalPromotionAmount) {
        this.totalPromotionAmount = totalPromotionAmount;
    }

    public void setTotalPromotionPoints(String totalPromotionPoints) {
        this.totalPromotionPoints = totalPromotionPoints;
    }
}
