/*
 * Carries six string values for a set of transactions (total and failed counts, failed and success
 * amounts, and first and last dates) with plain accessors.
 */
package com.i2c.mcpcc.model;

public class RecTransDetailDao {

	/**
	 * Counts, amounts and dates are all text, with no parsing or checks here, so a caller doing
	 * arithmetic or date comparison must convert them and handle null or malformed values.
	 */
	private String count;
	private String failedAmount;
	private String failedCount;
	private String firstTransDate;
	private String lastTransDate;
	private String successAmount;;

	public String getCount() {
		return count;
	}

	public String getFailedAmount() {
		return failedAmount;
	}

	public String getFailedCount() {
		return failedCount;
	}

	public String getFirstTransDate() {
		return firstTransDate;
	}

	public String getLastTransDate() {
		return lastTransDate;
	}

	public String getSuccessAmount() {
		return successAmount;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setFailedAmount(String failedAmount) {
		this.failedAmount = failedAmount;
	}

	public void setFailedCount(String failedCount) {
		this.failedCount = failedCount;
	}

	public void setFirstTransDate(String firstTransDate) {
		this.firstTransDate = firstTransDate;
	}

	public void setLastTransDate(String lastTransDate) {
		this.lastTransDate = lastTransDate;
	}

	public void setSuccessAmount(String successAmount) {
		this.successAmount = successAmount;
	}

}
