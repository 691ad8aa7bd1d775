/*
 * Mutable holder for the values of a balance-load request and its response: strings for customer,
 * bank, card-entry, address and gateway details, Double bounds for the load amount, and two
 * untyped Object slots. Every member is a plain getter or setter over its own private field. No
 * method validates, converts or derives anything, and the class keeps no rule between fields, such
 * as minParam not exceeding maxParam. Callers fill the fields they need through the setters and
 * read them back later. Each field is null after the no-argument constructor until its setter
 * runs.
 */
package com.i2c.mcpcc.model;

import com.i2c.mcpcc.base.BaseModel;

public class LoadBalanceParamDAO extends BaseModel {
	/**
	 * All of these are Strings, including the flag-like showPendingAmt, addFeeToAmount and
	 * allowManageCreditCards. The getters hand back the raw text, so any parsing into booleans or
	 * numbers falls to the caller.
	 */
	private String bankRoutingNo,
			customerNo,
			ioInstName,transferId,respCode,showPendingAmt,respDesc,
			country,addFeeToAmount,creditCardStoreOption,paymentDeadline,
			loadAmountUnit,allowManageCreditCards,fName,
			housingInstructionNo,redirectUrl,paymentSrno,gatewayRespDesc,
			streetAddress,paymentGatewayId,paymentTransId,gatewayRespCode,
			onlinePaymentNo,accountTitle,city,accountNo,lName,email;


	/**
	 * These are boxed Double rather than double, so each can be null when never set. Unboxing one,
	 * for example comparing getMaxParam() with a primitive, throws NullPointerException in that
	 * case.
	 */
	private Double maxParam,minParam,availableMaxLimit,pendingAccumulation,
	availableMinLimit;


	/**
	 * This is typed as Object, so the getter returns whatever was stored and callers must cast to
	 * the map type they expect. A wrong cast fails at run time with ClassCastException.
	 */
	private Object preservedFieldValueMap;


	/**
	 * Leaves every field null; no constructor takes values, so all state arrives through the
	 * setters.
	 */
	public LoadBalanceParamDAO(){
	}
	public Object getPreservedFieldValueMap() {
		return preservedFieldValueMap;
	}
	public void setPreservedFieldValueMap(Object preservedFieldValueMap) {
		this.preservedFieldValueMap = preservedFieldValueMap;
	}

	/**
	 * This field is also untyped and follows the same cast rule as preservedFieldValueMap.
	 * Although it is declared between accessors, it is an ordinary instance field like those
	 * above.
	 */
	private Object responseContent;
	/**
	 * Declared apart from the String block above, but handled the same way, only through
	 * getIoConfCode and setIoConfCode.
	 */
	private String ioConfCode;

	public Object getResponseContent() {
		return responseContent;
	}

	public void setResponseContent(Object responseContent) {
		this.responseContent = responseContent;
	}

	public String getBankRoutingNo() {
		return bankRoutingNo;
	}
	public String getCustomerNo() {
		return customerNo;
	}
	public String getIoInstName() {
		return ioInstName;
	}
	public String getTransferId() {
		return transferId;
	}
	public String getShowPendingAmt() {
		return showPendingAmt;
	}
	public String getCountry() {
		return country;
	}
	public String getAddFeeToAmount() {
		return addFeeToAmount;
	}
	public String getCreditCardStoreOption() {
		return creditCardStoreOption;
	}

	public String getLoadAmountUnit() {
		return loadAmountUnit;
	}
	public String getAllowManageCreditCards() {
		return allowManageCreditCards;
	}
	public Double getMaxParam() {
		return maxParam;
	}
	public Double getMinParam() {
		return minParam;
	}
	public Double getAvailableMaxLimit() {
		return availableMaxLimit;
	}
	public Double getAvailableMinLimit() {
		return availableMinLimit;
	}
	public String getHousingInstructionNo() {
		return housingInstructionNo;
	}
	public Double getPendingAccumulation() {
		return pendingAccumulation;
	}
	public String getRedirectUrl() {
		return redirectUrl;
	}
	public String getPaymentSrno() {
		return paymentSrno;
	}
	public void setBankRoutingNo(String bankRoutingNo) {
		this.bankRoutingNo = bankRoutingNo;
	}
	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}
	public void setIoInstName(String ioInstName) {
		this.ioInstName = ioInstName;
	}
	public void setTransferId(String transferId) {
		this.transferId = transferId;
	}
	public void setShowPendingAmt(String showPendingAmt) {
		this.showPendingAmt = showPendingAmt;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setAddFeeToAmount(String addFeeToAmount) {
		this.addFeeToAmount = addFeeToAmount;
	}
	public void setCreditCardStoreOption(String creditCardStoreOption) {
		this.creditCardStoreOption = creditCardStoreOption;
	}

	public void setLoadAmountUnit(String loadAmountUnit) {
		this.loadAmountUnit = loadAmountUnit;
	}
	public void setAllowManageCreditCards(String allowManageCreditCards) {
		this.allowManageCreditCards = allowManageCreditCards;
	}
	/**
	 * Stores the reference as given, null included. Neither this setter nor setMinParam checks one
	 * bound against the other.
	 */
	public void setMaxParam(Double maxParam) {
		this.maxParam = maxParam;
	}
	public void setMinParam(Double minParam) {
		this.minParam = minParam;
	}
	public void setAvailableMaxLimit(Double availableMaxLimit) {
		this.availableMaxLimit = availableMaxLimit;
	}
	public void setAvailableMinLimit(Double availableMinLimit) {
		this.availableMinLimit = availableMinLimit;
	}
	public void setHousingInstructionNo(String housingInstructionNo) {
		this.housingInstructionNo = housingInstructionNo;
	}
	public void setPendingAccumulation(Double pendingAccumulation) {
		this.pendingAccumulation = pendingAccumulation;
	}
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
	public void setPaymentSrno(String paymentSrno) {
		this.paymentSrno = paymentSrno;
	}
	public String getRespCode() {
		return respCode;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public String getRespDesc() {
		return respDesc;
	}
	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}
	public String getIoConfCode() {
		return ioConfCode;
	}
	public void setIoConfCode(String ioConfCode) {
		this.ioConfCode = ioConfCode;
	}
	public String getPaymentDeadline() {
		return paymentDeadline;
	}
	public void setPaymentDeadline(String paymentDeadline) {
		this.paymentDeadline = paymentDeadline;
	}
	/**
	 * The accessor names keep the field spelling, with a lowercase letter after get or set
	 * (getfName, setlName). Any lookup by accessor name must use this exact casing.
	 */
	public String getfName() {
		return fName;
	}
	public String getlName() {
		return lName;
	}


	public void setfName(String fName) {
		this.fName = fName;
	}
	public void setlName(String lName) {
		this.lName = lName;
	}
	public void setStreetAddress(String streetAddress) {
		this.streetAddress = streetAddress;
	}
	public void setPaymentGatewayId(String paymentGatewayId) {
		this.paymentGatewayId = paymentGatewayId;
	}
	public void setPaymentTransId(String paymentTransId) {
		this.paymentTransId = paymentTransId;
	}
	public void setGatewayRespCode(String gatewayRespCode) {
		this.gatewayRespCode = gatewayRespCode;
	}
	public void setOnlinePaymentNo(String onlinePaymentNo) {
		this.onlinePaymentNo = onlinePaymentNo;
	}
	public void setGatewayRespDesc(String gatewayRespDesc) {
		this.gatewayRespDesc = gatewayRespDesc;
	}

	public void setAccountTitle(String accountTitle) {
		this.accountTitle = accountTitle;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getStreetAddress() {
		return streetAddress;
	}
	public String getPaymentGatewayId() {
		return paymentGatewayId;
	}
	public String getPaymentTransId() {
		return paymentTransId;
	}
	public String getGatewayRespCode() {
		return gatewayRespCode;
	}
	public String getOnlinePaymentNo() {
		return onlinePaymentNo;
	}
	public String getGatewayRespDesc() {
		return gatewayRespDesc;
	}

	public String getAccountTitle() {
		return accountTitle;
	}
	public String getCity() {
		return city;
	}
	public String getAccountNo() {
		return accountNo;
	}


	public String getEmail() {
		return email;
	}

}
