/*
 * Carries one restriction entry as string fields, extending BaseModel, with a getter and setter
 * per field and no other logic. The fields come in parallel sets: a card-prefixed set
 * (cardNotifyVia*, cardParam*) and a card-program-prefixed set (cardProgNotifyVia*,
 * cardProgParam*). Each set has Email, IVR, Push and Sms notify flags and value, minimum and
 * maximum entries. Alongside these are show* flags and the restriction's name, description, value
 * and type. Nothing here ties the sets together or checks that a minimum lies below a maximum, and
 * every value is held exactly as set.
 */
package com.i2c.mcpcc.merchant_restrictions.model;

import com.i2c.mcpcc.base.BaseModel;

public class RestrictionList extends BaseModel {
    private String adminDefined;
    /**
     * One flag per channel; each is independent, so any combination of the four may be set, and a
     * field never assigned stays null.
     */
    private String cardNotifyViaEmail;
    private String cardNotifyViaIVR;
    private String cardNotifyViaPush;
    private String cardNotifyViaSms;
    /**
     * Minimum, maximum and current values are stored as strings with no numeric parsing, so a
     * range such as min "10" and max "500" is compared, if at all, only by the code that reads
     * them.
     */
    private String cardParamMaxVal;
    private String cardParamMinVal;
    private String cardParamVal;
    /**
     * Mirrors the four card notify flags for the card program; the two sets are set and read
     * separately, and changing one leaves the other untouched.
     */
    private String cardProgNotifyViaEmail;
    private String cardProgNotifyViaIVR;
    private String cardProgNotifyViaPush;
    private String cardProgNotifyViaSms;
    /**
     * Same min, max and value triple as the card-prefixed fields, with its own type in
     * cardProgParamType; paramType below is a separate field, and nothing here makes the two
     * agree.
     */
    private String cardProgParamMaxVal;
    private String cardProgParamMinVal;
    private String cardProgParamType;
    private String cardProgParamVal;
    /**
     * A field of the same name exists on MerchantRestrictionModel; the two are not linked, so
     * setting one leaves the other unchanged.
     */
    private String cardReceiptOpts;
    private String chRestricted;
    private String paramType;
    /**
     * restrictionAllowed and restrictionValue are plain strings; any meaning as a flag or an
     * amount is applied by whatever reads them.
     */
    private String restrictionAllowed;
    private String restrictionDesc;
    private String restrictionName;
    private String restrictionValue;
    private String showAmountField;
    /**
     * The four show*Button flags line up with the notify channels by name only; no code here
     * derives one from the other.
     */
    private String showEmailButton;
    private String showIVRButton;
    private String showPushButton;
    private String showSmsButton;
    /**
     * Unlike every other field, id starts with a fixed value, so getId returns that constant until
     * setId replaces it; passing null to setId makes getId return null.
     */
    private String id = "AE_MCG_CONFG";

    public String getAdminDefined() {
        return adminDefined;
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

    public void setAdminDefined(String adminDefined) {
        this.adminDefined = adminDefined;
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

    /**
     * Overwrites the preset value for this instance only; other instances keep the initial
     * constant.
     */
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
}
