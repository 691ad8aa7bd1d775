/*
 * Holds the settings of one travel plan as plain strings plus a list of location ids, read and
 * written only through its getters and setters. Nothing here validates, parses or defaults a
 * value, so any field stays null until its setter is called, and dates and times are kept as
 * separate unparsed strings. Flag-like values such as isAdsExpired and allowBlock are strings, not
 * booleans, so callers compare them as text. Instances are carried inside TravelPlansModel.
 */
package com.i2c.mcpcc.travelPlans.Model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class PlanInfo extends BaseModel {

    private String adsId;
    private String relationalOperator;
    /**
     * Kept as a string, so an expiry check compares text rather than testing a boolean.
     */
    private String isAdsExpired;
    private String allowBlock;
    /**
     * Stored by reference: the setter keeps the caller's list and the getter hands back that same
     * list, so changes made through either side show up in this object.
     */
    private List<String> locIdList;
    private String groupType;
    private String cardNotifyViaEmail;
    /**
     * Date and time are separate fields here and below; combining or comparing them is left to
     * callers because this class never joins them.
     */
    private String effectiveDate;
    private String cardReceiptOpts;
    private String effectiveTime;
    private String expiryDate;
    private String expiryTime;
    private String cardNotifyViaSms;
    private String adsRelationType;






    public String getAdsId() {
        return adsId;
    }

    public String getAdsRelationType() {
        return adsRelationType;
    }

    public String getAllowBlock() {
        return allowBlock;
    }

    public String getCardNotifyViaEmail() {
        return cardNotifyViaEmail;
    }

    public String getCardNotifyViaSms() {
        return cardNotifyViaSms;
    }

    public String getCardReceiptOpts() {
        return cardReceiptOpts;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getIsAdsExpired() {
        return isAdsExpired;
    }

    /**
     * Returns null when setLocIdList was never called, so callers iterating it must check first.
     */
    public List<String> getLocIdList() {
        return locIdList;
    }

    public String getRelationalOperator() {
        return relationalOperator;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public void setAdsRelationType(String adsRelationType) {
        this.adsRelationType = adsRelationType;
    }

    public void setAllowBlock(String allowBlock) {
        this.allowBlock = allowBlock;
    }

    public void setCardNotifyViaEmail(String cardNotifyViaEmail) {
        this.cardNotifyViaEmail = cardNotifyViaEmail;
    }

    public void setCardNotifyViaSms(String cardNotifyViaSms) {
        this.cardNotifyViaSms = cardNotifyViaSms;
    }

    public void setCardReceiptOpts(String cardReceiptOpts) {
        this.cardReceiptOpts = cardReceiptOpts;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setIsAdsExpired(String isAdsExpired) {
        this.isAdsExpired = isAdsExpired;
    }

    /**
     * Accepts null or an empty list without complaint; no copy is taken.
     */
    public void setLocIdList(List<String> locIdList) {
        this.locIdList = locIdList;
    }

    public void setRelationalOperator(String relationalOperator) {
        this.relationalOperator = relationalOperator;
    }


}
