/*
 * Carries auto-pay settings, almost all as strings: amount choices, bank account and its
 * description, method, due days, date type, posting options and a transaction id. No constructor
 * is declared, so the implicit no-argument one leaves every field null until its setter runs.
 * Nothing is parsed or checked: amounts, thresholds, days and percentages are kept exactly as the
 * setters receive them.
 */
package com.i2c.mcpcc.creditpayment.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class AutoPayBean extends BaseModel {

    private String accountType;
    /**
     * The only non-String field; its elements are untyped Objects, so readers must check or cast
     * each entry.
     */
    private List<Object> amountPreference;
    private String amountThreshold;
    private String autoPayAmount;
    private String autoPayBankAccount;
    private String autoPayBankAccountDesc;
    private String autoPayDetails;
    private String autoPayDueDays;
    private String autoPayMethod;
    private String autoPayMethodDesc;
    private String autoPaymentDateType;
    private String autopayAmountCheckBox;
    private String consumptionPercentage;
    private String creditLimitType;
    private String deferredBalance;
    private String fixedamount;
    private String paymentPosting;
    private String paymentPostingDesc;
    private String paymentPostingMethod;
    private String paymentPostingMethodDesc;
    private String smartPayAmountType;
    private String transId;

    public String getAccountType() {
        return accountType;
    }

    /**
     * Returns the list itself, not a copy, so a caller's edits change this bean's list.
     */
    public List<Object> getAmountPreference() {
        return amountPreference;
    }

    /**
     * Returned as the string that was set; a caller needing a number must parse it and handle
     * null.
     */
    public String getAmountThreshold() {
        return amountThreshold;
    }

    public String getAutoPayAmount() {
        return autoPayAmount;
    }

    public String getAutoPayBankAccount() {
        return autoPayBankAccount;
    }

    public String getAutoPayBankAccountDesc() {
        return autoPayBankAccountDesc;
    }

    public String getAutoPayDetails() {
        return autoPayDetails;
    }

    public String getAutoPayDueDays() {
        return autoPayDueDays;
    }

    public String getAutoPayMethod() {
        return autoPayMethod;
    }

    public String getAutoPayMethodDesc() {
        return autoPayMethodDesc;
    }

    public String getAutoPaymentDateType() {
        return autoPaymentDateType;
    }

    public String getAutopayAmountCheckBox() {
        return autopayAmountCheckBox;
    }

    /**
     * No range check happens here, so any percentage text that was set is returned.
     */
    public String getConsumptionPercentage() {
        return consumptionPercentage;
    }

    public String getCreditLimitType() {
        return creditLimitType;
    }

    public String getDeferredBalance() {
        return deferredBalance;
    }

    public String getFixedamount() {
        return fixedamount;
    }

    public String getPaymentPosting() {
        return paymentPosting;
    }

    public String getPaymentPostingDesc() {
        return paymentPostingDesc;
    }

    public String getPaymentPostingMethod() {
        return paymentPostingMethod;
    }

    public String getPaymentPostingMethodDesc() {
        return paymentPostingMethodDesc;
    }

    public String getSmartPayAmountType() {
        return smartPayAmountType;
    }

    public String getTransId() {
        return transId;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getAmountPreference.
     */
    public void setAmountPreference(List<Object> amountPreference) {
        this.amountPreference = amountPreference;
    }

    public void setAmountThreshold(String amountThreshold) {
        this.amountThreshold = amountThreshold;
    }

    /**
     * Setters assign without validation, and passing null returns a field to its unset state.
     */
    public void setAutoPayAmount(String autoPayAmount) {
        this.autoPayAmount = autoPayAmount;
    }

    public void setAutoPayBankAccount(String autoPayBankAccount) {
        this.autoPayBankAccount = autoPayBankAccount;
    }

    public void setAutoPayBankAccountDesc(String autoPayBankAccountDesc) {
        this.autoPayBankAccountDesc = autoPayBankAccountDesc;
    }

    public void setAutoPayDetails(String autoPayDetails) {
        this.autoPayDetails = autoPayDetails;
    }

    public void setAutoPayDueDays(String autoPayDueDays) {
        this.autoPayDueDays = autoPayDueDays;
    }

    public void setAutoPayMethod(String autoPayMethod) {
        this.autoPayMethod = autoPayMethod;
    }

    public void setAutoPayMethodDesc(String autoPayMethodDesc) {
        this.autoPayMethodDesc = autoPayMethodDesc;
    }

    public void setAutoPaymentDateType(String autoPaymentDateType) {
        this.autoPaymentDateType = autoPaymentDateType;
    }

    public void setAutopayAmountCheckBox(String autopayAmountCheckBox) {
        this.autopayAmountCheckBox = autopayAmountCheckBox;
    }

    public void setConsumptionPercentage(String consumptionPercentage) {
        this.consumptionPercentage = consumptionPercentage;
    }

    public void setCreditLimitType(String creditLimitType) {
        this.creditLimitType = creditLimitType;
    }

    public void setDeferredBalance(String deferredBalance) {
        this.deferredBalance = deferredBalance;
    }

    public void setFixedamount(String fixedamount) {
        this.fixedamount = fixedamount;
    }

    public void setPaymentPosting(String paymentPosting) {
        this.paymentPosting = paymentPosting;
    }

    public void setPaymentPostingDesc(String paymentPostingDesc) {
        this.paymentPostingDesc = paymentPostingDesc;
    }

    public void setPaymentPostingMethod(String paymentPostingMethod) {
        this.paymentPostingMethod = paymentPostingMethod;
    }

    public void setPaymentPostingMethodDesc(String paymentPostingMethodDesc) {
        this.paymentPostingMethodDesc = paymentPostingMethodDesc;
    }

    public void setSmartPayAmountType(String smartPayAmountType) {
        this.smartPayAmountType = smartPayAmountType;
    }

    /**
     * Like every other setter here, it only assigns.
     */
    public void setTransId(String transId) {
        this.transId = transId;
    }
}
