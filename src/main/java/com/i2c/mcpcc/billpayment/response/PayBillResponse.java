package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

/**
 * Response model for a bill payment. Its fields mirror a subset of FetchCardPayeesResponse, but
 * there is no shared base type, so changes must be made in both classes.
 */
public class PayBillResponse extends BaseModel {

	private String cardBalance;
	/**
	 * Null until it is set, so callers must handle null as well as an empty list.
	 */
	private List<CardHolderPayee> cardHolderPayees = null;
	private String feeAmount;
	/**
	 * newPayeeSnoList, payeeMap and payeesList are typed Object and are stored without conversion.
	 * Readers must know the runtime type to cast them.
	 */
	private Object newPayeeSnoList;
	/**
	 * A boxed Integer, so it is null when absent. Auto-unboxing it to int would throw a
	 * NullPointerException.
	 */
	private Integer noOfRecords;
	private Object payeeMap;
	private Object payeesList;

	/**
	 * 
	 * @return The cardBalance
	 */
	public String getCardBalance() {
		return cardBalance;
	}

	/**
	 * 
	 * @return The cardHolderPayees
	 */
	public List<CardHolderPayee> getCardHolderPayees() {
		return cardHolderPayees;
	}

	/**
	 * 
	 * @return The feeAmount
	 */
	public String getFeeAmount() {
		return feeAmount;
	}

	/**
	 * 
	 * @return The newPayeeSnoList
	 */
	public Object getNewPayeeSnoList() {
		return newPayeeSnoList;
	}

	/**
	 * 
	 * @return The noOfRecords
	 */
	public Integer getNoOfRecords() {
		return noOfRecords;
	}

	/**
	 * 
	 * @return The payeeMap
	 */
	public Object getPayeeMap() {
		return payeeMap;
	}

	/**
	 * 
	 * @return The payeesList
	 */
	public Object getPayeesList() {
		return payeesList;
	}

	/**
	 * 
	 * @param cardBalance
	 *            The cardBalance
	 */
	public void setCardBalance(String cardBalance) {
		this.cardBalance = cardBalance;
	}

	/**
	 * 
	 * @param cardHolderPayees
	 *            The cardHolderPayees
	 */
	public void setCardHolderPayees(List<CardHolderPayee> cardHolderPayees) {
		this.cardHolderPayees = cardHolderPayees;
	}

	/**
	 * 
	 * @param feeAmount
	 *            The feeAmount
	 */
	public void setFeeAmount(String feeAmount) {
		this.feeAmount = feeAmount;
	}

	/**
	 * 
	 * @param newPayeeSnoList
	 *            The newPayeeSnoList
	 */
	public void setNewPayeeSnoList(Object newPayeeSnoList) {
		this.newPayeeSnoList = newPayeeSnoList;
	}

	/**
	 * 
	 * @param noOfRecords
	 *            The noOfRecords
	 */
	public void setNoOfRecords(Integer noOfRecords) {
		this.noOfRecords = noOfRecords;
	}

	/**
	 * 
	 * @param payeeMap
	 *            The payeeMap
	 */
	public void setPayeeMap(Object payeeMap) {
		this.payeeMap = payeeMap;
	}

	/**
	 * 
	 * @param payeesList
	 *            The payeesList
	 */
	public void setPayeesList(Object payeesList) {
		this.payeesList = payeesList;
	}

}
