/*
 * Carries the bill payment groups-and-categories result: card balance, fee amount, record count
 * and payee serial numbers as plain strings, payees grouped by string key into SystemPayeesItems
 * lists, and PayeeGroup counts. Setters store references as given, and getters return them, or
 * null until set.
 */
package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;
import java.util.Map;

public class FetchBPGroupsAndCategoriesCreditResponse extends BaseModel {

	/**
	 * These fields have no access modifier, so classes in the same package can read and write them
	 * directly, bypassing the accessors.
	 */
	String cardBalance;
	String cardHolderPayees;
	String feeAmount;
	String newPayeeSnoList;
	/**
	 * The record count is a String here, unlike the integer counts in sibling responses, so
	 * numeric use needs parsing by the caller.
	 */
	String noOfRecords;

	Map<String, List<SystemPayeesItems>> payeeMap;
	List<PayeeGroup> payeesCountByGroupList;

	public String getCardBalance() {
		return cardBalance;
	}

	public String getCardHolderPayees() {
		return cardHolderPayees;
	}

	public String getFeeAmount() {
		return feeAmount;
	}

	public String getNewPayeeSnoList() {
		return newPayeeSnoList;
	}

	public String getNoOfRecords() {
		return noOfRecords;
	}

	public Map<String, List<SystemPayeesItems>> getPayeeMap() {
		return payeeMap;
	}

	public List<PayeeGroup> getPayeesCountByGroupList() {
		return payeesCountByGroupList;
	}

	public void setCardBalance(String cardBalance) {
		this.cardBalance = cardBalance;
	}

	public void setCardHolderPayees(String cardHolderPayees) {
		this.cardHolderPayees = cardHolderPayees;
	}

	public void setFeeAmount(String feeAmount) {
		this.feeAmount = feeAmount;
	}

	public void setNewPayeeSnoList(String newPayeeSnoList) {
		this.newPayeeSnoList = newPayeeSnoList;
	}

	public void setNoOfRecords(String noOfRecords) {
		this.noOfRecords = noOfRecords;
	}

	public void setPayeeMap(Map<String, List<SystemPayeesItems>> payeeMap) {
		this.payeeMap = payeeMap;
	}

	public void setPayeesCountByGroupList(
			List<PayeeGroup> payeesCountByGroupList) {
		this.payeesCountByGroupList = payeesCountByGroupList;
	}

}
