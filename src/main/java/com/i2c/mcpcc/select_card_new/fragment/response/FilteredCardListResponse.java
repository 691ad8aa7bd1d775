/*
 * Holds a serializable response with an error message, a list of BuddyDao entries in fnfCardsList
 * and a list of CardDao entries in primaryCardsList. The setters keep the given list references as
 * they are, and each getter returns null until its setter has run.
 */
package com.i2c.mcpcc.select_card_new.fragment.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.model.BuddyDao;
import com.i2c.mcpcc.model.CardDao;

import java.io.Serializable;
import java.util.List;

public class FilteredCardListResponse extends BaseModel implements Serializable {

	/**
	 * A fixed serial version id keeps serialized instances readable for as long as this value
	 * stays unchanged.
	 */
	private static final long serialVersionUID = 5781517433789539824L;
	private String errorMessage;
	private List<BuddyDao> fnfCardsList;
	private List<CardDao> primaryCardsList;

	public String getErrorMessage() {
		return errorMessage;
	}

	public List<BuddyDao> getFnfCardsList() {
		return fnfCardsList;
	}

	public List<CardDao> getPrimaryCardsList() {
		return primaryCardsList;
	}

	public void setErrorMessage(String m) {
		errorMessage = m;
	}

	public void setFnfCardsList(List<BuddyDao> accounts) {
		fnfCardsList = accounts;
	}

	public void setPrimaryCardsList(List<CardDao> fnf) {
		primaryCardsList = fnf;
	}

}
