/*
 * Holds one restriction entry as mutable String properties plus two nested objects: an ADSBean
 * under geoRestrictions and a TimeRestrictionModel under timeRestrictionInfo. Most values come in
 * pairs, one prefixed card and one prefixed cardProg, for notify-via-email, notify-via-SMS,
 * minimum, maximum and current value. The bean keeps both sides next to each other without merging
 * them or choosing between them. RestrictionResDao holds lists of these.
 */
package com.i2c.mcpcc.spendingcontrols.response.timerestriction;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.model.TimeRestrictionModel;

public class RestrictionsBean extends BaseModel {
    /**
     * The card-level notify flags are Strings that may be null; nothing here gives them a default
     * or falls back to the cardProg pair.
     */
    private  String cardNotifyViaEmail;
    private  String cardNotifyViaSms;
    /**
     * Minimum, maximum and current values are Strings with no numeric parsing, so nothing here
     * checks that min <= value <= max; a value such as "100" stays text until a reader converts
     * it.
     */
    private  String cardParamMaxVal;
    private  String cardParamMinVal;
    private  String cardParamVal;
    private  String cardProgNotifyViaEmail;
    private  String cardProgNotifyViaSms;
    private  String cardProgParamMaxVal;
    private  String cardProgParamMinVal;
    /**
     * cardProgParamType has its counterpart in paramType rather than a cardParamType field; the
     * two are separate and are never kept in step.
     */
    private  String cardProgParamType;
    private  String cardProgParamVal;
    private  String cardReceiptOpts;
    /**
     * start and end are plain Strings set independently, and no order between them is enforced
     * here.
     */
    private  String end;
    private  String fraudParam;
    /**
     * Null until setGeoRestrictions runs, so readers must check before using the nested ADSBean.
     */
    private ADSBean geoRestrictions;
    private  String id;
    private  String paramType;
    /**
     * restrictionAllowed is a String rather than a boolean, so any text or null can be stored in
     * it.
     */
    private  String restrictionAllowed;
    private  String restrictionDesc;
    private  String restrictionName;
    private  String restrictionValue;
    private  String start;
    /**
     * Despite the shared name, this is a different type from RestrictionResDao's
     * timeRestrictionInfo, so values cannot be copied directly between the two fields.
     */
    private TimeRestrictionModel timeRestrictionInfo;

    public String getCardNotifyViaEmail() {
        return cardNotifyViaEmail;
    }

    public String getCardNotifyViaSms() {
        return cardNotifyViaSms;
    }

    public String getCardParamMaxVal() {
        return cardParamMaxVal;
    }

    public String getCardParamMinVal() {
        return cardParamMinVal;
    }

    public String getCardParamVal() {
        return cardParamVal;
    }

    public String getCardProgNotifyViaEmail() {
        return cardProgNotifyViaEmail;
    }

    public String getCardProgNotifyViaSms() {
        return cardProgNotifyViaSms;
    }

    public String getCardProgParamMaxVal() {
        return cardProgParamMaxVal;
    }

    public String getCardProgParamMinVal() {
        return cardProgParamMinVal;
    }

    public String getCardProgParamType() {
        return cardProgParamType;
    }

    public String getCardProgParamVal() {
        return cardProgParamVal;
    }

    public String getCardReceiptOpts() {
        return cardReceiptOpts;
    }

    public String getEnd() {
        return end;
    }

    public String getFraudParam() {
        return fraudParam;
    }

    /**
     * Returns the stored ADSBean reference, so edits made through it change this entry.
     */
    public ADSBean getGeoRestrictions() {
        return geoRestrictions;
    }

    public String getId() {
        return id;
    }

    public String getParamType() {
        return paramType;
    }

    public String getRestrictionAllowed() {
        return restrictionAllowed;
    }

    public String getRestrictionDesc() {
        return restrictionDesc;
    }

    public String getRestrictionName() {
        return restrictionName;
    }

    public String getRestrictionValue() {
        return restrictionValue;
    }

    public String getStart() {
        return start;
    }

    public TimeRestrictionModel getTimeRestrictionInfo() {
        return timeRestrictionInfo;
    }

    public void setCardNotifyViaEmail(String cardNotifyViaEmail) {
        this.cardNotifyViaEmail = cardNotifyViaEmail;
    }

    public void setCardNotifyViaSms(String cardNotifyViaSms) {
        this.cardNotifyViaSms = cardNotifyViaSms;
    }

    public void setCardParamMaxVal(String cardParamMaxVal) {
        this.cardParamMaxVal = cardParamMaxVal;
    }

    public void setCardParamMinVal(String cardParamMinVal) {
        this.cardParamMinVal = cardParamMinVal;
    }

    public void setCardParamVal(String cardParamVal) {
        this.cardParamVal = cardParamVal;
    }

    public void setCardProgNotifyViaEmail(String cardProgNotifyViaEmail) {
        this.cardProgNotifyViaEmail = cardProgNotifyViaEmail;
    }

    public void setCardProgNotifyViaSms(String cardProgNotifyViaSms) {
        this.cardProgNotifyViaSms = cardProgNotifyViaSms;
    }

    public void setCardProgParamMaxVal(String cardProgParamMaxVal) {
        this.cardProgParamMaxVal = cardProgParamMaxVal;
    }

    public void setCardProgParamMinVal(String cardProgParamMinVal) {
        this.cardProgParamMinVal = cardProgParamMinVal;
    }

    public void setCardProgParamType(String cardProgParamType) {
        this.cardProgParamType = cardProgParamType;
    }

    public void setCardProgParamVal(String cardProgParamVal) {
        this.cardProgParamVal = cardProgParamVal;
    }

    public void setCardReceiptOpts(String cardReceiptOpts) {
        this.cardReceiptOpts = cardReceiptOpts;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setFraudParam(String fraudParam) {
        this.fraudParam = fraudParam;
    }

    /**
     * Accepts null, which clears any geo restriction this entry holds.
     */
    public void setGeoRestrictions(ADSBean geoRestrictions) {
        this.geoRestrictions = geoRestrictions;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public void setRestrictionAllowed(String restrictionAllowed) {
        this.restrictionAllowed = restrictionAllowed;
    }

    public void setRestrictionDesc(String restrictionDesc) {
        this.restrictionDesc = restrictionDesc;
    }

    public void setRestrictionName(String restrictionName) {
        this.restrictionName = restrictionName;
    }

    public void setRestrictionValue(String restrictionValue) {
        this.restrictionValue = restrictionValue;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setTimeRestrictionInfo(TimeRestrictionModel timeRestrictionInfo) {
        this.timeRestrictionInfo = timeRestrictionInfo;
    }


}
