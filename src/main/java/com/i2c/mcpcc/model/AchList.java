/*
 * Holds one bank-account record as a mutable JavaBean of string and Boolean fields, each read and
 * written through a matching getter and setter with no validation, conversion or defaulting. It
 * implements Serializable so instances can pass through Java object streams, and the fixed
 * serialVersionUID ties that stream form to this class. No constructor sets state, so every field
 * stays null until its setter runs, and callers must fill the object before reading it.
 */
package com.i2c.mcpcc.model;

import java.io.Serializable;

public class AchList implements Serializable {
	/**
	 * Pinning the stream version keeps it stable across recompiles: adding or removing fields
	 * while keeping this value still lets older streams load, with fields absent from the stream
	 * left null, whereas changing the value makes earlier serialized records fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2599590068105487274L;
	
	private String bankAddress;
	private String achSrNo;
	private String bankName;
	private String bankAccountType;
	private String achType;
	private String bankAccountTypeDesc;
	private String clearBankAccountNo;
	private String bankRoutingNo;
	/**
	 * This and the two flags at the end are Boolean wrappers, so each has three states and is null
	 * until set; unboxing a null one in a condition throws NullPointerException, so
	 * Boolean.TRUE.equals(flag) is the null-tolerant test.
	 */
	private Boolean achVerificationRequired;
	private String achTrialDebitCredit;
	/**
	 * Timestamps such as this and createdAt are plain text with no format checked here, so
	 * comparing them as strings orders by characters, not by time.
	 */
	private String expiredAt;
	private String returnCode;
	private String customerId;
	private String bankAccountNo;
	private String cardNo;
	private String bankAccountTitle;
	private String achStatus;
	private String createdAt;
	private String description;
	private String bankDropDownLable;
	/**
	 * The count is stored as text, so a caller doing arithmetic must parse it;
	 * Integer.parseInt("3") gives 3, while null or "" throws NumberFormatException.
	 */
	private String noOfFailedRetires;
	private String bankAccountNickName;
	private Boolean b2cAllowed ;
	private Boolean c2bAllowed ;
	
	
	public String getAchSrNo() {
		return achSrNo;
	}
	public String getAchStatus() {
		return achStatus;
	}
	public String getAchTrialDebitCredit() {
		return achTrialDebitCredit;
	}
	public String getAchType() {
		return achType;
	}
	public Boolean getAchVerificationRequired() {
		return achVerificationRequired;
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
	public String getBankAccountTitle() {
		return bankAccountTitle;
	}
	public String getBankAccountType() {
		return bankAccountType;
	}
	public String getBankAccountTypeDesc() {
		return bankAccountTypeDesc;
	}
	public String getBankAddress() {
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
	public String getCardNo() {
		return cardNo;
	}
	public String getClearBankAccountNo() {
		return clearBankAccountNo;
	}
	public String getCreatedAt() {
		return createdAt;
	}
	public String getCustomerId() {
		return customerId;
	}
	public String getDescription() {
		return description;
	}
	public String getExpiredAt() {
		return expiredAt;
	}
	public String getNoOfFailedRetires() {
		return noOfFailedRetires;
	}
	public String getReturnCode() {
		return returnCode;
	}
	/**
	 * Setters store the given reference unchanged, accepting null or empty text without trimming,
	 * and a later call simply replaces the earlier value.
	 */
	public void setAchSrNo(String achSrNo) {
		this.achSrNo = achSrNo;
	}
	public void setAchStatus(String achStatus) {
		this.achStatus = achStatus;
	}
	public void setAchTrialDebitCredit(String achTrialDebitCredit) {
		this.achTrialDebitCredit = achTrialDebitCredit;
	}
	public void setAchType(String achType) {
		this.achType = achType;
	}
	public void setAchVerificationRequired(Boolean achVerificationRequired) {
		this.achVerificationRequired = achVerificationRequired;
	}
	public void setB2cAllowed(Boolean b2cAllowed) {
		this.b2cAllowed = b2cAllowed;
	}
	public void setBankAccountNickName(String bankAccountNickName) {
		this.bankAccountNickName = bankAccountNickName;
	}
	public void setBankAccountNo(String bankAccountNo) {
		this.bankAccountNo = bankAccountNo;
	}
	public void setBankAccountTitle(String bankAccountTitle) {
		this.bankAccountTitle = bankAccountTitle;
	}
	public void setBankAccountType(String bankAccountType) {
		this.bankAccountType = bankAccountType;
	}
	public void setBankAccountTypeDesc(String bankAccountTypeDesc) {
		this.bankAccountTypeDesc = bankAccountTypeDesc;
	}
	public void setBankAddress(String bankAddress) {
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
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setClearBankAccountNo(String clearBankAccountNo) {
		this.clearBankAccountNo = clearBankAccountNo;
	}
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setExpiredAt(String expiredAt) {
		this.expiredAt = expiredAt;
	}
	public void setNoOfFailedRetires(String noOfFailedRetires) {
		this.noOfFailedRetires = noOfFailedRetires;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	
}
