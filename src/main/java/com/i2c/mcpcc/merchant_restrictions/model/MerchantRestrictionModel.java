/*
 * Holds a merchant restriction configuration as plain string fields plus a list of RestrictionList
 * entries, extending BaseModel. The flag fields are stored exactly as received. The isEnabled*
 * methods turn each flag into a boolean by passing its getter's value to Methods.isTrueValue, so
 * one string drives both the raw getter and the boolean view. No method checks or converts a value
 * when it is assigned.
 */
package com.i2c.mcpcc.merchant_restrictions.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.utils.Methods;

import java.util.List;

public class MerchantRestrictionModel extends BaseModel {
    private String cardReceiptOpts;
    private String enableCardholderToggle;
    private String enablePrimaryCardholderToggle;
    private String enableBothToggle;
    private String showCopyResytictions;
    /**
     * Kept as a string, and no method here parses it as a number, so any format check is left to
     * the code that reads it.
     */
    private String maxAccumulativeBudgetLimit;
    private String showAlertRecipients;
    /**
     * Package-private unlike the other fields, so code in this package can reach it without the
     * getter; the setter stores the given list itself rather than a copy.
     */
    List<RestrictionList> restrictionsList;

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

    public String getMaxAccumulativeBudgetLimit() {
        return maxAccumulativeBudgetLimit;
    }

    public List<RestrictionList> getRestrictionsList() {
        return restrictionsList;
    }

    public String getShowAlertRecipients() {
        return showAlertRecipients;
    }

    public String getShowCopyResytictions() {
        return showCopyResytictions;
    }

    /**
     * Each isEnabled* method reads its flag through the getter, so a subclass that overrides a
     * getter changes the boolean as well; which strings count as true is decided by
     * Methods.isTrueValue.
     */
    public boolean isEnabledAlertRecipients() {
        return Methods.isTrueValue(getShowAlertRecipients());
    }

    public boolean isEnabledBothToggle() {
        return Methods.isTrueValue(getEnableBothToggle());
    }

    public boolean isEnabledCardholderToggle() {
        return Methods.isTrueValue(getEnableCardholderToggle());
    }

    public boolean isEnabledCopyResytictions() {
        return Methods.isTrueValue(getShowCopyResytictions());
    }

    public boolean isEnabledPrimaryCardholderToggle() {
        return Methods.isTrueValue(getEnablePrimaryCardholderToggle());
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

    public void setMaxAccumulativeBudgetLimit(String maxAccumulativeBudgetLimit) {
        this.maxAccumulativeBudgetLimit = maxAccumulativeBudgetLimit;
    }

    public void setRestrictionsList(List<RestrictionList> restrictionsList) {
        this.restrictionsList = restrictionsList;
    }

    public void setShowAlertRecipients(String showAlertRecipients) {
        this.showAlertRecipients = showAlertRecipients;
    }

    public void setShowCopyResytictions(String showCopyResytictions) {
        this.showCopyResytictions = showCopyResytictions;
    }
}
