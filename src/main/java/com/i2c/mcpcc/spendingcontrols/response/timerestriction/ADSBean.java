/*
 * Holds a set of restriction fields as plain mutable properties with no logic: an id and relation
 * type, an allow/block value, effective and expiry date/time pairs, a group type, an expiry flag,
 * a list of location ids and a relational operator. RestrictionsBean carries one of these as its
 * geoRestrictions value, so it travels inside the RestrictionResDao lists.
 */
package com.i2c.mcpcc.spendingcontrols.response.timerestriction;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class ADSBean extends BaseModel {

    private String adsId;
    private String adsRelationType;
    /**
     * allowBlock is a free String, and nothing here limits it to two values, so readers must check
     * its content themselves.
     */
    private String allowBlock;
    private String cardReceiptOpts;
    /**
     * Dates and times are kept as separate unparsed Strings, so a full effective moment needs both
     * effectiveDate and effectiveTime, and any format check happens wherever they are read.
     */
    private String effectiveDate;
    private String effectiveTime;
    private String expiryDate;
    private String expiryTime;
    private String groupType;
    /**
     * isAdsExpired is a String rather than a boolean, so it can be null or any text; it is stored
     * independently of expiryDate and is never recomputed from it.
     */
    private String isAdsExpired;
    private List<String> locIdList;
    private String relationalOperator;

    public String getAdsId() {
        return adsId;
    }

    public String getAdsRelationType() {
        return adsRelationType;
    }

    public String getAllowBlock() {
        return allowBlock;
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
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this bean; it is null until setLocIdList runs.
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

    public void setLocIdList(List<String> locIdList) {
        this.locIdList = locIdList;
    }

    public void setRelationalOperator(String relationalOperator) {
        this.relationalOperator = relationalOperator;
    }
}
