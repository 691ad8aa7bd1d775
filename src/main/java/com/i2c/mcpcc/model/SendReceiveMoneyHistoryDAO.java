/*
 * Describes one send or receive money history entry: sender and receiver names, amount and
 * currency, dates, transfer identifiers, and status and type codes with their descriptions. It has
 * no logic; values are set and read through plain accessors, and the boxed numeric and boolean
 * fields may be null.
 */
package com.i2c.mcpcc.model;

public class SendReceiveMoneyHistoryDAO {

	private String currencyCode;
	private String currencySymbol;
	/**
	 * Long, Boolean and Double fields are boxed, so unboxing an unset value into a primitive
	 * throws NullPointerException.
	 */
	private Long debitTraceAuditNo;
	/**
	 * Both dates are free text with no format enforced here; nothing fills the default date from
	 * the transfer date or the reverse.
	 */
	private String defaultTransferDate;
	private String paymentRefIdType;
	/**
	 * Names are split into first, middle and last parts with no combined form, so callers join
	 * them and must allow for a null middle name.
	 */
	private String recFirstName;
	private String recLastName;
	private String recMiddleName;
	/**
	 * This field has three states: true, false, or null when it was never set.
	 */
	private Boolean reclaimAvailable;
	private String senderFirstName;
	private String senderLastName;
	private String senderMiddleName;
	/**
	 * A binary double cannot hold most decimal fractions exactly (0.1 + 0.2 gives
	 * 0.30000000000000004), so rounding is needed before display or comparison.
	 */
	private Double transferAmount;
	private String transferDate;
	/**
	 * Compare identifiers with equals, since == on Long compares references and only values from
	 * -128 to 127 are reliably shared.
	 */
	private Long transferId;
	/**
	 * Each code is stored next to its description with no lookup between them, so the two can
	 * disagree if they are set separately.
	 */
	private String transferStatus;
	private String transferStatusDesc;
	private String transferTo;
	private String transferType;
	private String transferTypeDesc;

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public Long getDebitTraceAuditNo() {
		return debitTraceAuditNo;
	}

	public String getDefaultTransferDate() {
		return defaultTransferDate;
	}

	public String getPaymentRefIdType() {
		return paymentRefIdType;
	}

	public String getRecFirstName() {
		return recFirstName;
	}

	public String getRecLastName() {
		return recLastName;
	}

	public String getRecMiddleName() {
		return recMiddleName;
	}

	public Boolean getReclaimAvailable() {
		return reclaimAvailable;
	}

	public String getSenderFirstName() {
		return senderFirstName;
	}

	public String getSenderLastName() {
		return senderLastName;
	}

	public String getSenderMiddleName() {
		return senderMiddleName;
	}

	public Double getTransferAmount() {
		return transferAmount;
	}

	public String getTransferDate() {
		return transferDate;
	}

	public Long getTransferId() {
		return transferId;
	}

	public String getTransferStatus() {
		return transferStatus;
	}

	public String getTransferStatusDesc() {
		return transferStatusDesc;
	}

	public String getTransferTo() {
		return transferTo;
	}

	public String getTransferType() {
		return transferType;
	}

	public String getTransferTypeDesc() {
		return transferTypeDesc;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public void setDebitTraceAuditNo(Long debitTraceAuditNo) {
		this.debitTraceAuditNo = debitTraceAuditNo;
	}

	public void setDefaultTransferDate(String defaultTransferDate) {
		this.defaultTransferDate = defaultTransferDate;
	}

	public void setPaymentRefIdType(String paymentRefIdType) {
		this.paymentRefIdType = paymentRefIdType;
	}

	public void setRecFirstName(String recFirstName) {
		this.recFirstName = recFirstName;
	}

	public void setRecLastName(String recLastName) {
		this.recLastName = recLastName;
	}

	public void setRecMiddleName(String recMiddleName) {
		this.recMiddleName = recMiddleName;
	}

	public void setReclaimAvailable(Boolean reclaimAvailable) {
		this.reclaimAvailable = reclaimAvailable;
	}

	public void setSenderFirstName(String senderFirstName) {
		this.senderFirstName = senderFirstName;
	}

	public void setSenderLastName(String senderLastName) {
		this.senderLastName = senderLastName;
	}

	public void setSenderMiddleName(String senderMiddleName) {
		this.senderMiddleName = senderMiddleName;
	}

	public void setTransferAmount(Double transferAmount) {
		this.transferAmount = transferAmount;
	}

	public void setTransferDate(String transferDate) {
		this.transferDate = transferDate;
	}

	public void setTransferId(Long transferId) {
		this.transferId = transferId;
	}

	public void setTransferStatus(String transferStatus) {
		this.transferStatus = transferStatus;
	}

	public void setTransferStatusDesc(String transferStatusDesc) {
		this.transferStatusDesc = transferStatusDesc;
	}

	public void setTransferTo(String transferTo) {
		this.transferTo = transferTo;
	}

	public void setTransferType(String transferType) {
		this.transferType = transferType;
	}

	public void setTransferTypeDesc(String transferTypeDesc) {
		this.transferTypeDesc = transferTypeDesc;
	}

}
