/*
 * A model of a single restriction entry, as held in the list on MerchantRestrictionResponse. It
 * stores eighteen string fields. Most of them come in pairs, one for the card and one for the card
 * program, such as the value, minimum, maximum and the two notify fields. Every member is a plain
 * getter or setter, so no range check or parsing happens here, and comparing a value with its
 * minimum and maximum is left to callers.
 */
package com.i2c.mcpcc.spendingcontrols.response;

import com.i2c.mcpcc.base.BaseModel;

public class RestrictionsDao extends BaseModel {

    private String balanceInfo;
    private String cardNotifyViaEmail;
    private String cardNotifyViaSms;
    /**
     * The minimum, maximum and current values are strings; callers parse them before any numeric
     * comparison, and a null or non-numeric value is not caught here.
     */
    private String cardParamMaxVal;
    private String cardParamMinVal;
    private String cardParamVal;
    /**
     * The card-program counterparts of the card fields above are stored independently, and nothing
     * here decides which of the two sets takes effect.
     */
    private String cardProgNotifyViaEmail;
    private String cardProgNotifyViaSms;
    private String cardProgParamMaxVal;
    private String cardProgParamMinVal;

    /**
     * Declared before its field, which Java permits; unlike the card fields, only the program side
     * has a type field.
     */
    public String getCardProgParamType() {
        return cardProgParamType;
    }

    private String cardProgParamType;
    private String cardProgParamVal;
    /**
     * Has the same name as the option held on MerchantRestrictionResponse but is stored separately
     * for each entry, and nothing here links the two.
     */
    private String cardReceiptOpts;
    /**
     * The identifier is kept as a string, and nothing here checks that ids are unique within the
     * list.
     */
    private String id;
    /**
     * This flag is held as a string, so its meaning depends on the text that callers compare it
     * against.
     */
    private String restrictionAllowed;
    private String restrictionDesc;
    private String restrictionName;
    private String restrictionValue;

    public String getBalanceInfo() {
        return balanceInfo;
    }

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

    public String getCardProgParamVal() {
        return cardProgParamVal;
    }

    public String getCardReceiptOpts() {
        return cardReceiptOpts;
    }

    public String getId() {
        return id;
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

    public void setBalanceInfo(String balanceInfo) {
        this.balanceInfo = balanceInfo;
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

    /**
     * Accepts any string, null included.
     */
    public void setId(String id) {
        this.id = id;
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

}
