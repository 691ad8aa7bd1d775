/*
 * Carries the details of one geographic restriction as plain strings: identifiers, an allow/block
 * value, notification and receipt options, effective and expiry date and time, and a list of
 * location ids. Nothing here parses or validates the values. Dates and times are kept exactly as
 * the strings given, and any format rules belong to whoever fills or reads them. The setters store
 * references as passed, so the location list is shared with the caller, not copied.
 */
package com.i2c.mcpcc.georestrictions.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class GeoRestriction extends BaseModel {

    private String adsId;
    private String adsRelationType;
    /**
     * Kept as a raw string, so how each value is read is decided by the consumer, not by this
     * class.
     */
    private String allowBlock;
    private String cardNotifyViaEmail;
    private String cardNotifyViaSms;
    private String cardReceiptOpts;
    /**
     * Effective and expiry values are split into separate date and time strings. Combining them
     * into one moment has to be done by the reader.
     */
    private String effectiveDate;
    private String effectiveTime;
    private String expiryDate;
    private String expiryTime;
    /**
     * Explicitly null until set, so an absent list and an empty list are different states callers
     * may need to handle.
     */
    private List<String> locIdList = null;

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

    public List<String> getLocIdList() {
        return locIdList;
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

    public void setLocIdList(List<String> locIdList) {
        this.locIdList = locIdList;
    }
}
