/*
 * Carries one credit card's country and state codes, masked number, network, expiry text and two
 * int settings on top of CardDao, each behind a plain getter and setter with no checks.
 */
package com.i2c.mcpcc.model;

import java.io.Serializable;

public class CreditCardInfo extends CardDao implements Serializable{

	/**
	 * A fixed id keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -2320975918313158345L;
	private String countryCode;
	/**
	 * Both int fields default to 0 when never set, which cannot be told apart from an explicit 0.
	 */
	private int creditCardIndex;
	private int creditCardSaveType;
	/**
	 * A String, not a boolean; whatever text is set comes back unchanged.
	 */
	private String defaultCardfalse;
	/**
	 * Expiry is kept as text; no date parsing or range check happens here.
	 */
	private String expiryDateString;
	private String maskedCreditCardNo;
	private String network;
	private String stateCode;
	
	public String getCountryCode() {
		return countryCode;
	}
	public int getCreditCardIndex() {
		return creditCardIndex;
	}
	public int getCreditCardSaveType() {
		return creditCardSaveType;
	}
	public String getDefaultCardfalse() {
		return defaultCardfalse;
	}
	public String getExpiryDateString() {
		return expiryDateString;
	}
	public String getMaskedCreditCardNo() {
		return maskedCreditCardNo;
	}
	public String getNetwork() {
		return network;
	}
	public String getStateCode() {
		return stateCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public void setCreditCardIndex(int creditCardIndex) {
		this.creditCardIndex = creditCardIndex;
	}
	public void setCreditCardSaveType(int creditCardSaveType) {
		this.creditCardSaveType = creditCardSaveType;
	}
	public void setDefaultCardfalse(String defaultCardfalse) {
		this.defaultCardfalse = defaultCardfalse;
	}
	public void setExpiryDateString(String expiryDateString) {
		this.expiryDateString = expiryDateString;
	}
	public void setMaskedCreditCardNo(String maskedCreditCardNo) {
		this.maskedCreditCardNo = maskedCreditCardNo;
	}
	public void setNetwork(String network) {
		this.network = network;
	}
	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}
}
