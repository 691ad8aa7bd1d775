package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

/**
 * JSON pojo for fetch bill payment transaction details response
 */
public class FetchBillPaymentHistoryResponse extends BaseModel {

	/**
	 * Unlike FetchCardPayeesResponse, noOfRecords here is a boxed Integer, so it can be null when
	 * absent. Callers must check for null before unboxing it.
	 */
	private String alwdCardCat4CustomPayee;
	private Integer noOfRecords;
	/**
	 * Starts as null, not as an empty list, so a response with no transactions set must be handled
	 * as null by readers.
	 */
	private List<BillPaymentTransaction> transactionList = null;

	/**
	 * 
	 * @return The alwdCardCat4CustomPayee
	 */
	public String getAlwdCardCat4CustomPayee() {
		return alwdCardCat4CustomPayee;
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
	 * @return The transactionList
	 */
	public List<BillPaymentTransaction> getTransactionList() {
		return transactionList;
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
	 * @param noOfRecords
	 *            The noOfRecords
	 */
	public void setNoOfRecords(Integer noOfRecords) {
		this.noOfRecords = noOfRecords;
	}

	/**
	 * 
	 * @param transactionList
	 *            The transactionList
	 */
	public void setTransactionList(List<BillPaymentTransaction> transactionList) {
		this.transactionList = transactionList;
	}

}
