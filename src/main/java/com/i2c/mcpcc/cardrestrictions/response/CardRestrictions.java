/*
 * Carries one restriction entry as plain text fields. These cover its id, name and description,
 * notification settings per channel at card level and at card-program level, a parameter value
 * with minimum and maximum for each level, a start and end pair, and a set of show-prefixed
 * display settings. Every field is a String with no annotations, so under Gson's default field
 * naming each JSON key must match the field name exactly, and a missing key leaves the field null.
 * Instances reach callers as elements of the lists in CardReqObj and CardRestrictionsResponse;
 * nothing here parses, checks or derives any value.
 */
package com.i2c.mcpcc.cardrestrictions.response;

import com.i2c.mcpcc.base.BaseModel;

public class CardRestrictions extends BaseModel {
    private String id;
    private String restrictionName;
    private String restrictionDesc;
    /**
     * These are card-level notification settings, one per channel. Each is a separate String, so
     * any mix of channels can be set, and no value format is enforced.
     */
    private String cardNotifyViaPush;
    private String cardNotifyViaSms;
    private String cardNotifyViaEmail;
    private String cardNotifyViaIVR;
    private String alternatePhoneNo;
    private String chRestricted;
    /**
     * cardProgParamVal, together with cardProgParamMinVal, cardProgParamMaxVal and
     * cardProgParamType further down, is the card-program set that pairs by name with the
     * card-level cardParamVal, cardParamMinVal and cardParamMaxVal. The two sets are stored side
     * by side and never reconciled here.
     */
    private String cardProgParamVal;
    private String geoRestrictions;
    private String paramType;
    private String restrictionValue;
    private String restrictionAllowed;
    /**
     * The value is not checked against cardParamMinVal or cardParamMaxVal. All three are Strings,
     * so a range check must parse them first; comparing them as text would put "10" before "9".
     */
    private String cardParamVal;
    /**
     * start and end are unparsed text. Nothing here requires both to be present or start to
     * precede end.
     */
    private String start;
    private String end;
    private String cardParamMinVal;
    private String cardParamMaxVal;
    private String adminDefined;
    private String cardReceiptOpts;
    private String cardProgParamMinVal;
    private String cardProgParamMaxVal;
    /**
     * The card-program notification channels mirror the four card-level ones above, again as four
     * independent Strings.
     */
    private String cardProgNotifyViaEmail;
    private String cardProgNotifyViaIVR;
    private String cardProgNotifyViaSms;
    private String cardProgNotifyViaPush;
    private String timeRestrictionInfo;
    private String cardProgParamType;

    /**
     * The show-prefixed settings are Strings, not booleans, so callers compare the text
     * themselves. A null here means the key was missing; it does not mean false.
     */
    private String showAmountField;

    private String showSmsButton;
    private String showEmailButton;
    private String showPushButton;
    private String showIVRButton;

    /**
     * The getters, and the setters that start at setAdminDefined, are ordered alphabetically
     * rather than by field. Each one only reads or writes its field, with no copying, trimming or
     * defaulting.
     */
    public String getAdminDefined() {
        return adminDefined;
    }

    public String getAlternatePhoneNo() {
        return alternatePhoneNo;
    }

    public String getCardNotifyViaEmail() {
        return cardNotifyViaEmail;
    }

    public String getCardNotifyViaIVR() {
        return cardNotifyViaIVR;
    }

    public String getCardNotifyViaPush() {
        return cardNotifyViaPush;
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

    public String getCardProgNotifyViaIVR() {
        return cardProgNotifyViaIVR;
    }

    public String getCardProgNotifyViaPush() {
        return cardProgNotifyViaPush;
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

    public String getChRestricted() {
        return chRestricted;
    }

    public String getEnd() {
        return end;
    }

    public String getGeoRestrictions() {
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

    public String getShowAmountField() {
        return showAmountField;
    }

    public String getShowEmailButton() {
        return showEmailButton;
    }

    public String getShowIVRButton() {
        return showIVRButton;
    }

    public String getShowPushButton() {
        return showPushButton;
    }

    public String getShowSmsButton() {
        return showSmsButton;
    }

    public String getStart() {
        return start;
    }

    public String getTimeRestrictionInfo() {
        return timeRestrictionInfo;
    }

    public void setAdminDefined(String adminDefined) {
        this.adminDefined = adminDefined;
    }

    public void setAlternatePhoneNo(String alternatePhoneNo) {
        this.alternatePhoneNo = alternatePhoneNo;
    }

    public void setCardNotifyViaEmail(String cardNotifyViaEmail) {
        this.cardNotifyViaEmail = cardNotifyViaEmail;
    }

    public void setCardNotifyViaIVR(String cardNotifyViaIVR) {
        this.cardNotifyViaIVR = cardNotifyViaIVR;
    }

    public void setCardNotifyViaPush(String cardNotifyViaPush) {
        this.cardNotifyViaPush = cardNotifyViaPush;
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

    public void setCardProgNotifyViaIVR(String cardProgNotifyViaIVR) {
        this.cardProgNotifyViaIVR = cardProgNotifyViaIVR;
    }

    public void setCardProgNotifyViaPush(String cardProgNotifyViaPush) {
        this.cardProgNotifyViaPush = cardProgNotifyViaPush;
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

    public void setChRestricted(String chRestricted) {
        this.chRestricted = chRestricted;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setGeoRestrictions(String geoRestrictions) {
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

    public void setShowAmountField(String showAmountField) {
        this.showAmountField = showAmountField;
    }

    public void setShowEmailButton(String showEmailButton) {
        this.showEmailButton = showEmailButton;
    }

    public void setShowIVRButton(String showIVRButton) {
        this.showIVRButton = showIVRButton;
    }

    public void setShowPushButton(String showPushButton) {
        this.showPushButton = showPushButton;
    }

    public void setShowSmsButton(String showSmsButton) {
        this.showSmsButton = showSmsButton;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setTimeRestrictionInfo(String timeRestrictionInfo) {
        this.timeRestrictionInfo = timeRestrictionInfo;
    }
}
