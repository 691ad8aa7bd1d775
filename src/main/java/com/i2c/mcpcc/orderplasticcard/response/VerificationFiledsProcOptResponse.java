/*
 * Describes one processing option group by id, name and description, together with its
 * ProcOptFieldList entries. It sits in the chain that runs from OrderPlasticCardConfigsResponse
 * through VerificationFiledsDao to a list of these groups, each with its own field list.
 */
package com.i2c.mcpcc.orderplasticcard.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ProcOptFieldList;

import java.util.List;

public class VerificationFiledsProcOptResponse extends BaseModel {

	private String procGroupDesc;
	private String procGroupId;
	private String procGroupName;
	/**
	 * Stored and returned as the same list reference, unlike the image array in CardDesignDAO, so
	 * changes a caller makes to the list show up here.
	 */
	private List<ProcOptFieldList> procOptFieldList;

	public String getProcGroupDesc() {
		return procGroupDesc;
	}

	public String getProcGroupId() {
		return procGroupId;
	}

	public String getProcGroupName() {
		return procGroupName;
	}

	public List<ProcOptFieldList> getProcOptFieldList() {
		return procOptFieldList;
	}

	public void setProcGroupDesc(String procGroupDesc) {
		this.procGroupDesc = procGroupDesc;
	}

	public void setProcGroupId(String procGroupId) {
		this.procGroupId = procGroupId;
	}

	public void setProcGroupName(String procGroupName) {
		this.procGroupName = procGroupName;
	}

	public void setProcOptFieldList(List<ProcOptFieldList> procOptFieldList) {
		this.procOptFieldList = procOptFieldList;
	}

}
