/*
 * Holds one bank account record: serial number, account numbers, bank and routing details, Boolean
 * flags and several untyped status values. The constructor sets only the serial number, account
 * number and bank name; every other field stays null until its setter runs. Fields typed Object
 * keep whatever value is assigned, and callers must cast them.
 */
package com.i2c.mcpcc.creditpayment.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Declaring a constructor removes the implicit no-argument one, so every new instance goes through
 * the three-argument constructor.
 */
public class AchAccountsList extends BaseModel {

    private String achSrNo;
    private Object achStatus;
    private Object achTrialDebitCredit;
    private Object achType;
    /**
     * These Boolean wrappers are null when never set, and unboxing one into a boolean then throws
     * NullPointerException.
     */
    private Boolean achVerificationRequired;
    private Boolean b2cAllowed;
    private String bankAccountNickName;
    private String bankAccountNo;
    private Object bankAccountTitle;
    private String bankAccountType;
    private Object bankAccountTypeDesc;
    private Object bankAddress;
    private String bankDropDownLable;
    private String bankName;
    private String bankRoutingNo;
    private Boolean c2bAllowed;
    private Object cardNo;
    /**
     * This field and encClearBankAccountNo are both plain strings; this class does no conversion
     * between them.
     */
    private String clearBankAccountNo;
    private Object createdAt;
    private Object customerId;
    private String description;
    private String encClearBankAccountNo;
    private Object expiredAt;
    private Object noOfFailedRetires;
    private Object returnCode;

    /**
     * ConcurrentHashMap rejects null names and values with NullPointerException.
     */
    private final Map<String, Object> additionalProperties = new ConcurrentHashMap<>();

    /**
     * Arguments are stored as given, with no null or format check.
     */
    public AchAccountsList(String achSrNo, String bankAccountNo, String bankName) {
        this.achSrNo = achSrNo;
        this.bankAccountNo = bankAccountNo;
        this.bankName = bankName;
    }

    public String getAchSrNo() {
        return achSrNo;
    }

    public Object getAchStatus() {
        return achStatus;
    }

    public Object getAchTrialDebitCredit() {
        return achTrialDebitCredit;
    }

    public Object getAchType() {
        return achType;
    }

    public Boolean getAchVerificationRequired() {
        return achVerificationRequired;
    }

    /**
     * Returns the live map, so a caller's changes show up in this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Boolean getB2cAllowed() {
        return b2cAllowed;
    }

    public String getBankAccountNickName() {
        return bankAccountNickName;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public Object getBankAccountTitle() {
        return bankAccountTitle;
    }

    public String getBankAccountType() {
        return bankAccountType;
    }

    public Object getBankAccountTypeDesc() {
        return bankAccountTypeDesc;
    }

    public Object getBankAddress() {
        return bankAddress;
    }

    public String getBankDropDownLable() {
        return bankDropDownLable;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankRoutingNo() {
        return bankRoutingNo;
    }

    public Boolean getC2bAllowed() {
        return c2bAllowed;
    }

    public Object getCardNo() {
        return cardNo;
    }

    public String getClearBankAccountNo() {
        return clearBankAccountNo;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns Object; the runtime type is whatever the setter last received.
     */
    public Object getCustomerId() {
        return customerId;
    }

    public String getDescription() {
        return description;
    }

    public String getEncClearBankAccountNo() {
        return encClearBankAccountNo;
    }

    public Object getExpiredAt() {
        return expiredAt;
    }

    /**
     * Typed Object like several fields here, so callers must cast before use.
     */
    public Object getNoOfFailedRetires() {
        return noOfFailedRetires;
    }

    public Object getReturnCode() {
        return returnCode;
    }

    public void setAchSrNo(String achSrNo) {
        this.achSrNo = achSrNo;
    }

    public void setAchStatus(Object achStatus) {
        this.achStatus = achStatus;
    }

    public void setAchTrialDebitCredit(Object achTrialDebitCredit) {
        this.achTrialDebitCredit = achTrialDebitCredit;
    }

    public void setAchType(Object achType) {
        this.achType = achType;
    }

    public void setAchVerificationRequired(Boolean achVerificationRequired) {
        this.achVerificationRequired = achVerificationRequired;
    }

    /**
     * Replaces any value already stored under the same name.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setB2cAllowed(Boolean b2cAllowed) {
        this.b2cAllowed = b2cAllowed;
    }

    public void setBankAccountNickName(String bankAccountNickName) {
        this.bankAccountNickName = bankAccountNickName;
    }

    /**
     * Setters overwrite without checks, so a later call replaces the value given to the
     * constructor.
     */
    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public void setBankAccountTitle(Object bankAccountTitle) {
        this.bankAccountTitle = bankAccountTitle;
    }

    public void setBankAccountType(String bankAccountType) {
        this.bankAccountType = bankAccountType;
    }

    public void setBankAccountTypeDesc(Object bankAccountTypeDesc) {
        this.bankAccountTypeDesc = bankAccountTypeDesc;
    }

    public void setBankAddress(Object bankAddress) {
        this.bankAddress = bankAddress;
    }

    public void setBankDropDownLable(String bankDropDownLable) {
        this.bankDropDownLable = bankDropDownLable;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankRoutingNo(String bankRoutingNo) {
        this.bankRoutingNo = bankRoutingNo;
    }

    public void setC2bAllowed(Boolean c2bAllowed) {
        this.c2bAllowed = c2bAllowed;
    }

    public void setCardNo(Object cardNo) {
        this.cardNo = cardNo;
    }

    public void setClearBankAccountNo(String clearBankAccountNo) {
        this.clearBankAccountNo = clearBankAccountNo;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public void setCustomerId(Object customerId) {
        this.customerId = customerId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEncClearBankAccountNo(String encClearBankAccountNo) {
        this.encClearBankAccountNo = encClearBankAccountNo;
    }

    public void setExpiredAt(Object expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setNoOfFailedRetires(Object noOfFailedRetires) {
        this.noOfFailedRetires = noOfFailedRetires;
    }

    /**
     * The return code is kept as Object with no interpretation in this class.
     */
    public void setReturnCode(Object returnCode) {
        this.returnCode = returnCode;
    }

}
