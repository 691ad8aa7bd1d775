/*
 * Gathers one restriction result: two lists of RestrictionsBean, a receipt-options String, start
 * and end dates, one TimeRestrictionInfo, a list of TimeRestrictionModel and a time zone String.
 * TimeRestrictionResponse wraps one instance, and each field is set and read on its own with no
 * cross-checks between them.
 */
package com.i2c.mcpcc.spendingcontrols.response.timerestriction;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.model.TimeRestrictionModel;

import java.util.List;

public class RestrictionResDao   extends BaseModel {

    /**
     * Same element type as restrictionsList, but the two lists are stored separately and setting
     * one never touches the other.
     */
    private List<RestrictionsBean> cardProgRestrictionsList;

    private  String cardReceiptOpts;
    /**
     * The explicit null initialisers match Java's default for object fields, so every field in
     * this class starts as null until its setter runs.
     */
    private  String restrictionEndDate=null;
    private  String restrictionStartDate=null;
    private  List<RestrictionsBean> restrictionsList;
    /**
     * Typed as this package's TimeRestrictionInfo, unlike the field of the same name in
     * RestrictionsBean, which holds a TimeRestrictionModel.
     */
    private TimeRestrictionInfo timeRestrictionInfo = null;
    private List<TimeRestrictionModel> timeRestrictionsList;
    private String timeZone = null;

    public List<RestrictionsBean> getCardProgRestrictionsList() {
        return cardProgRestrictionsList;
    }

    public String getCardReceiptOpts() {
        return cardReceiptOpts;
    }

    public String getRestrictionEndDate() {
        return restrictionEndDate;
    }

    public String getRestrictionStartDate() {
        return restrictionStartDate;
    }

    public List<RestrictionsBean> getRestrictionsList() {
        return restrictionsList;
    }

    public TimeRestrictionInfo getTimeRestrictionInfo() {
        return timeRestrictionInfo;
    }

    public List<TimeRestrictionModel> getTimeRestrictionsList() {
        return timeRestrictionsList;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setCardProgRestrictionsList(List<RestrictionsBean> cardProgRestrictionsList) {
        this.cardProgRestrictionsList = cardProgRestrictionsList;
    }

    public void setCardReceiptOpts(String cardReceiptOpts) {
        this.cardReceiptOpts = cardReceiptOpts;
    }

    public void setRestrictionEndDate(String restrictionEndDate) {
        this.restrictionEndDate = restrictionEndDate;
    }

    public void setRestrictionStartDate(String restrictionStartDate) {
        this.restrictionStartDate = restrictionStartDate;
    }

    public void setRestrictionsList(List<RestrictionsBean> restrictionsList) {
        this.restrictionsList = restrictionsList;
    }

    public void setTimeRestrictionInfo(TimeRestrictionInfo timeRestrictionInfo) {
        this.timeRestrictionInfo = timeRestrictionInfo;
    }

    public void setTimeRestrictionsList(List<TimeRestrictionModel> timeRestrictionsList) {
        this.timeRestrictionsList = timeRestrictionsList;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
