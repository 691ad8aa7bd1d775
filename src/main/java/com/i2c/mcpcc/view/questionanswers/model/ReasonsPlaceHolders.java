/*
 * Describes one group by id, name and description together with its list of ProcOptFieldList
 * entries; DisputeResponse keeps a list of these beside its map. Accessors pass values through
 * unchanged.
 */
package com.i2c.mcpcc.view.questionanswers.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ProcOptFieldList;

import java.util.List;

public class ReasonsPlaceHolders extends BaseModel
{
	private String procGroupDesc;
	private String procGroupId;
	private String procGroupName;
	/**
	 * This list field has no access modifier, so other classes in this package can reach it
	 * without the getter and setter.
	 */
	List<ProcOptFieldList> procOptFieldList;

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

	public void setProcGroupDesc( String procGroupDesc ) {
		this.procGroupDesc = procGroupDesc;
	}

	public void setProcGroupId( String procGroupId ) {
		this.procGroupId = procGroupId;
	}

	public void setProcGroupName( String procGroupName ) {
		this.procGroupName = procGroupName;
	}

	public void setProcOptFieldList( List<ProcOptFieldList> procOptFieldList ) {
		this.procOptFieldList = procOptFieldList;
	}
}
