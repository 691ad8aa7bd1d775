/*
 * Response model for a card reissue. It carries the new card's serial and masked numbers, access
 * code, name on card, phone preference and audit and reference ids, all as strings with plain
 * getters and setters.
 */
package com.i2c.mcpcc.mycard.response;

import com.i2c.mcpcc.base.BaseModel;

public class ReissueCardResponse extends BaseModel {
	
	/**
	 * Every field is a String, including preferOtherPhone, so any conversion to numbers or flags
	 * is left to the code that reads them.
	 */
	private String cardAccessCode;
	private String newCardSrNo;
	private String nameOnCard;
	private String otherPhoneNo;
	private String preferOtherPhone;
	private String isoSerialNumber;
	private String traceAuditNumber;
	private String refernceId;
	private String newMaskedCardNumber;

	/**
	 * Getters and setters do no checks or copying, so an absent field is simply returned as null.
	 */
	public String getCardAccessCode() {
		return cardAccessCode;
	}

	public String getIsoSerialNumber() {
		return isoSerialNumber;
	}

	public String getNameOnCard() {
		return nameOnCard;
	}

	public String getNewCardSrNo() {
		return newCardSrNo;
	}

	public String getNewMaskedCardNumber() {
		return newMaskedCardNumber;
	}

	public String getOtherPhoneNo() {
		return otherPhoneNo;
	}

	public String getPreferOtherPhone() {
		return preferOtherPhone;
	}

	public String getRefernceId() {
		return refernceId;
	}

	public String getTraceAuditNumber() {
		return traceAuditNumber;
	}

	public void setCardAccessCode(String cardAccessCode) {
		this.cardAccessCode = cardAccessCode;
	}

	public void setIsoSerialNumber(String isoSerialNumber) {
		this.isoSerialNumber = isoSerialNumber;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	public void setNewCardSrNo(String newCardSrNo) {
		this.newCardSrNo = newCardSrNo;
	}

	public void setNewMaskedCardNumber(String newMaskedCardNumber) {
		this.newMaskedCardNumber = newMaskedCardNumber;
	}

	public void setOtherPhoneNo(String otherPhoneNo) {
		this.otherPhoneNo = otherPhoneNo;
	}

	public void setPreferOtherPhone(String preferOtherPhone) {
		this.preferOtherPhone = preferOtherPhone;
	}

	public void setRefernceId(String refernceId) {
		this.refernceId = refernceId;
	}

	public void setTraceAuditNumber(String traceAuditNumber) {
		this.traceAuditNumber = traceAuditNumber;
	}
}
