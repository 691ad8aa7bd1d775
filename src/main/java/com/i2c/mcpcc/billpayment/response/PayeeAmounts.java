package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

/**
 * JSON pojo for fetch amounts response
 */
public class PayeeAmounts extends BaseModel {

	private String amountAbrv;
	private String amountDesc;
	/**
	 * Stored as text. Any arithmetic needs an explicit parse, which fails on null or non-numeric
	 * input.
	 */
	private String amountValue;
	/**
	 * A String. If used to sort, it orders lexically, so "10" sorts before "2" unless the caller
	 * parses it first.
	 */
	private String orderBy;
	/**
	 * The link back to the owning payee. It is stored as text, so comparisons with other serial
	 * numbers must use the same format.
	 */
	private String payeeSrNo;

	/**
	 * 
	 * @return The amountAbrv
	 */
	public String getAmountAbrv() {
		return amountAbrv;
	}

	/**
	 * 
	 * @return The amountDesc
	 */
	public String getAmountDesc() {
		return amountDesc;
	}

	/**
	 * 
	 * @return The amountValue
	 */
	public String getAmountValue() {
		return amountValue;
	}

	/**
	 * 
	 * @return The orderBy
	 */
	public String getOrderBy() {
		return orderBy;
	}

	/**
	 * 
	 * @return The payeeSrNo
	 */
	public String getPayeeSrNo() {
		return payeeSrNo;
	}

	/**
	 * 
	 * @param amountAbrv
	 *            The amountAbrv
	 */
	public void setAmountAbrv(String amountAbrv) {
		this.amountAbrv = amountAbrv;
	}

	/**
	 * 
	 * @param amountDesc
	 *            The amountDesc
	 */
	public void setAmountDesc(String amountDesc) {
		this.amountDesc = amountDesc;
	}

	/**
	 * 
	 * @param amountValue
	 *            The amountValue
	 */
	public void setAmountValue(String amountValue) {
		this.amountValue = amountValue;
	}

	/**
	 * 
	 * @param orderBy
	 *            The orderBy
	 */
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	/**
	 * 
	 * @param payeeSrNo
	 *            The payeeSrNo
	 */
	public void setPayeeSrNo(String payeeSrNo) {
		this.payeeSrNo = payeeSrNo;
	}

}
