/*
 * Groups a list of DynamicFieldsOptDao entries under a group id and a group name, all set and read
 * through plain accessors.
 */
package com.i2c.mcpcc.upgradecard.dao;

import com.i2c.mcpcc.base.NewBaseModel;

import java.io.Serializable;
import java.util.List;

public class VerificationFieldObj extends NewBaseModel implements Serializable
{

	private static final long	serialVersionUID	= 22440348571275452L;

	private String procGroupId;

    private String procGroupName;

    /**
     * Stored and returned by reference, so changes made through the caller's list or through the
     * getter's result alter this object. The field stays null until the setter is called.
     */
    private List<DynamicFieldsOptDao> procOptFieldList;

    
    public VerificationFieldObj()
    {
    }

    public String getProcGroupId()
    {
        return procGroupId;
    }

    public String getProcGroupName()
    {
        return procGroupName;
    }

    public List<DynamicFieldsOptDao> getProcOptFieldList()
    {
        return procOptFieldList;
    }

    public void setProcGroupId(String procGroupId)
    {
        this.procGroupId = procGroupId;
    }

    public void setProcGroupName(String procGroupName)
    {
        this.procGroupName = procGroupName;
    }

    public void setProcOptFieldList(List<DynamicFieldsOptDao> procOptFieldList)
    {
        this.procOptFieldList = procOptFieldList;
    }
}
