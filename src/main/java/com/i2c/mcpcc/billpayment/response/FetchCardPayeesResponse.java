package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

/**
 * Response model for fetching a card's payees. Several fields are typed Object, so whatever value
 * the deserializer produces is stored as is and callers must cast it.
 */
public class FetchCardPayeesResponse extends BaseModel {

	private String alwdCardCat4CustomPayee;
	private String billInqryReqd;
	private String cardBalance;
	/**
	 * Null until it is set. An empty list and a missing list are therefore different states.
	 */
	private List<CardHolderPayee> cardHolderPayees = null;
	private String feeAmount;
	/**
	 * newPayeeSnoList, payeeMap and payeesList are typed Object, while
	 * FetchBPGroupsAndCategoriesCreditResponse gives the same names concrete types. Converting
	 * between the two needs explicit casts.
	 */
	private Object newPayeeSnoList;
	/**
	 * A boxed Integer, so it can be null. It is not tied to the size of cardHolderPayees, and
	 * nothing here keeps the two in step.
	 */
	private Integer noOfRecords;
	private Object payeeMap;
	private Object payeesList;
	private String shwAddPayeOptnInBPay;

	/**
	 * 
	 * @return The alwdCardCat4CustomPayee
	 */
	public String getAlwdCardCat4CustomPayee() {
		return alwdCardCat4CustomPayee;
	}

	/**
	 * 
	 * @return The billInqryReqd
	 */
	public String getBillInqryReqd() {
		return billInqryReqd;
	}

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
	 * @return The shwAddPayeOptnInBPay
	 */
	public String getShwAddPayeOptnInBPay() {
		return shwAddPayeOptnInBPay;
	}

	/**
	 * 
	 * @param alwdCardCat4CustomPayee
	 *            The alwdCardCat4CustomPayee
	 */
	public void setAlwdCardCat4CustomPayee(String alwdCardCat4CustomPayee) {
		this.alwdCardCat4CustomPayee = alwdCardCat4CustomPayee;
	}

	/**
	 * 
	 * @param billInqryReqd
	 *            The billInqryReqd
	 */
	public void setBillInqryReqd(String billInqryReqd) {
		this.billInqryReqd = billInqryReqd;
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

	/**
	 * 
	 * @param shwAddPayeOptnInBPay
	 *            The shwAddPayeOptnInBPay
	 */
	public void setShwAddPayeOptnInBPay(String shwAddPayeOptnInBPay) {
		this.shwAddPayeOptnInBPay = shwAddPayeOptnInBPay;
	}

}
