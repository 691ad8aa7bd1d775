/*
 * Holds one labelled amount line with its currency code and symbol, all kept as Strings exactly as
 * given; setters can replace any value after construction.
 */
package com.i2c.mcpcc.transactionhistory.model;

import com.i2c.mcpcc.base.BaseModel;

public class CreditStatementItem extends BaseModel {
	private String label;
	private String currencyCode;
	private String currencySymbol;
	private String amount;

	/**
	 * There is no no-argument constructor, so callers must pass all four values, and null or empty
	 * strings are stored without checks.
	 */
	public CreditStatementItem(String label, String currencyCode,
			String currencySymbol, String amount) {
		super();
		this.label = label;
		this.currencyCode = currencyCode;
		this.currencySymbol = currencySymbol;
		this.amount = amount;
	}
	public String getAmount() {
		return amount;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public String getCurrencySymbol() {
		return currencySymbol;
	}
	public String getLabel() {
		return label;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}
	public void setLabel(String label) {
		this.label = label;
	}

}
