/*
 * Holds a payee search result: a record count and its PayeesList entries.
 */
package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class FindPayeeCreditResponse extends BaseModel {

	/**
	 * A public primitive that defaults to 0 and can be written directly, while payeesList stays
	 * null until set.
	 */
	public int noOfRecords;
	List<PayeesList> payeesList;
	
	public int getNoOfRecords() {
		return noOfRecords;
	}

	public List<PayeesList> getPayeesList() {
		return payeesList;
	}

	public void setNoOfRecords(int noOfRecords) {
		this.noOfRecords = noOfRecords;
	}

	public void setPayeesList(List<PayeesList> payeesList) {
		this.payeesList = payeesList;
	}

}
