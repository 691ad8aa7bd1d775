/*
 * Holds a card-restrictions reply. Toggle and display settings are kept as Strings, the
 * restriction entries as a typed List of CardRestrictions, and several related values are typed
 * only as Object. Only restrictionsList carries Gson annotations, which map it to the JSON key
 * "restrictionsList"; the other fields are matched by their own names. The accessors do no
 * conversion, so callers must inspect and cast the Object fields themselves.
 */
package com.i2c.mcpcc.cardrestrictions.response;

import com.i2c.mcpcc.base.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardRestrictionsResponse extends BaseModel {
    private String cardReceiptOpts;

    private String showAlertRecipients;
    /**
     * The getter and setter use the name showCopyResytictions exactly as declared. Under default
     * naming, the JSON key must be spelled the same way to fill this field.
     */
    private String showCopyResytictions;
    private String enableBothToggle;
    private String enablePrimaryCardholderToggle;
    private String enableCardholderToggle;

    /**
     * This is the typed list of entries. It stays null when the key is absent, so check it before
     * iterating. The getter hands back this same list, so changes made through it affect the
     * response object.
     */
    @Expose
    @SerializedName("restrictionsList")
    private List<CardRestrictions> restrictionsList;
    /**
     * These six fields are declared as Object, so Gson fills them with a generic shape that
     * follows the JSON: maps for objects, lists for arrays, and String, Double or Boolean for
     * scalars. Callers need instanceof checks before casting them.
     */
    private Object cardProgRestrictionsList;
    private Object timeRestrictionsList;
    private Object timeZone;
    private Object restrictionStartDate;
    private Object restrictionEndDate;
    private Object timeRestrictionInfo;

    public Object getCardProgRestrictionsList() {
        return cardProgRestrictionsList;
    }

    public String getCardReceiptOpts() {
        return cardReceiptOpts;
    }

    public String getEnableBothToggle() {
        return enableBothToggle;
    }

    public String getEnableCardholderToggle() {
        return enableCardholderToggle;
    }

    public String getEnablePrimaryCardholderToggle() {
        return enablePrimaryCardholderToggle;
    }

    public Object getRestrictionEndDate() {
        return restrictionEndDate;
    }

    public Object getRestrictionStartDate() {
        return restrictionStartDate;
    }

    public List<CardRestrictions> getRestrictionsList() {
        return restrictionsList;
    }

    public String getShowAlertRecipients() {
        return showAlertRecipients;
    }

    public String getShowCopyResytictions() {
        return showCopyResytictions;
    }

    public Object getTimeRestrictionInfo() {
        return timeRestrictionInfo;
    }

    public Object getTimeRestrictionsList() {
        return timeRestrictionsList;
    }

    public Object getTimeZone() {
        return timeZone;
    }

    public void setCardProgRestrictionsList(Object cardProgRestrictionsList) {
        this.cardProgRestrictionsList = cardProgRestrictionsList;
    }

    public void setCardReceiptOpts(String cardReceiptOpts) {
        this.cardReceiptOpts = cardReceiptOpts;
    }

    public void setEnableBothToggle(String enableBothToggle) {
        this.enableBothToggle = enableBothToggle;
    }

    public void setEnableCardholderToggle(String enableCardholderToggle) {
        this.enableCardholderToggle = enableCardholderToggle;
    }

    public void setEnablePrimaryCardholderToggle(String enablePrimaryCardholderToggle) {
        this.enablePrimaryCardholderToggle = enablePrimaryCardholderToggle;
    }

    public void setRestrictionEndDate(Object restrictionEndDate) {
        this.restrictionEndDate = restrictionEndDate;
    }

    public void setRestrictionStartDate(Object restrictionStartDate) {
        this.restrictionStartDate = restrictionStartDate;
    }

    public void setRestrictionsList(List<CardRestrictions> restrictionsList) {
        this.restrictionsList = restrictionsList;
    }

    public void setShowAlertRecipients(String showAlertRecipients) {
        this.showAlertRecipients = showAlertRecipients;
    }

    public void setShowCopyResytictions(String showCopyResytictions) {
        this.showCopyResytictions = showCopyResytictions;
    }

    public void setTimeRestrictionInfo(Object timeRestrictionInfo) {
        this.timeRestrictionInfo = timeRestrictionInfo;
    }

    public void setTimeRestrictionsList(Object timeRestrictionsList) {
        this.timeRestrictionsList = timeRestrictionsList;
    }

    public void setTimeZone(Object timeZone) {
        this.timeZone = timeZone;
    }
}
