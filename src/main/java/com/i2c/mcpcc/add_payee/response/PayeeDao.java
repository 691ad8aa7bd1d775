/*
 * A serializable, mutable data holder for one bill-payment payee: its identifiers, account and
 * card numbers, currency code and symbol, default fee, last payment and next scheduled payment
 * amounts and dates, and a list of addresses. Each field is filled and read through a plain setter
 * and getter pair with no checks, conversion or defaults beyond Java's own.
 */
package com.i2c.mcpcc.add_payee.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.billpayment.response.AddressInfo;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class PayeeDao extends BaseModel implements Serializable {
	/**
	 * Java serialization compares this value when reading a stored object, so it stays fixed
	 * unless a field change breaks compatibility with earlier serialized forms.
	 */
	private static final long serialVersionUID = 1L;

	private String accountNumber;
	/**
	 * Null until its setter is called; the getter returns this same list object, not a copy.
	 */
	private List<AddressInfo> bpPayeeAddrsSet;
	private String cardNumber;
	private String currencyCode;
	private String currencySymbol;
	/**
	 * The double amounts read 0.0 when never set, so a real zero amount and an absent one look the
	 * same to callers.
	 */
	private double defaultFee;
	private String deliveryTime;
	private double lastPaymentAmount;
	/**
	 * Calendar is mutable and kept by reference, so a caller changing the object it passed in also
	 * changes this payee's date.
	 */
	private Calendar lastPaymentDate;
	private double nextScheduleAmount;
	private Calendar nextScheduleDate;
	private String nick;
	private String payeeId;
	private String payeeName;
	private String payeeSno;

	public String getAccountNumber() {
		return accountNumber;
	}

	public List<AddressInfo> getBpPayeeAddrsSet() {
		return bpPayeeAddrsSet;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public double getDefaultFee() {
		return defaultFee;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public double getLastPaymentAmount() {
		return lastPaymentAmount;
	}

	public Calendar getLastPaymentDate() {
		return lastPaymentDate;
	}

	public double getNextScheduleAmount() {
		return nextScheduleAmount;
	}

	public Calendar getNextScheduleDate() {
		return nextScheduleDate;
	}

	public String getNick() {
		return nick;
	}

	public String getPayeeId() {
		return payeeId;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public String getPayeeSno() {
		return payeeSno;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	/**
	 * Keeps the caller's list reference as it is, including null.
	 */
	public void setBpPayeeAddrsSet(List<AddressInfo> bpPayeeAddrsSet) {
		this.bpPayeeAddrsSet = bpPayeeAddrsSet;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public void setDefaultFee(double defaultFee) {
		this.defaultFee = defaultFee;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public void setLastPaymentAmount(double lastPaymentAmount) {
		this.lastPaymentAmount = lastPaymentAmount;
	}

	/**
	 * Same reference rule as the address list: no defensive copy is made.
	 */
	public void setLastPaymentDate(Calendar lastPaymentDate) {
		this.lastPaymentDate = lastPaymentDate;
	}

	public void setNextScheduleAmount(double nextScheduleAmount) {
		this.nextScheduleAmount = nextScheduleAmount;
	}

	public void setNextScheduleDate(Calendar nextScheduleDate) {
		this.nextScheduleDate = nextScheduleDate;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPayeeId(String payeeId) {
		this.payeeId = payeeId;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public void setPayeeSno(String payeeSno) {
		this.payeeSno = payeeSno;
	}
}
