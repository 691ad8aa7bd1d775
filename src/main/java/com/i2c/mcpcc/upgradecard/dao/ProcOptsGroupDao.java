/*
 * Describes one processing group: its id, name and description, and the list of option fields
 * belonging to it. Each ProcOptFieldList in that list is the same element type that
 * Address.buildCompAddressFromProcFields reads, so a group's field list can be passed there to
 * build an address.
 */
package com.i2c.mcpcc.upgradecard.dao;

import com.i2c.mcpcc.base.NewBaseModel;
import com.i2c.mcpcc.response.ProcOptFieldList;

import java.io.Serializable;
import java.util.List;

public class ProcOptsGroupDao extends NewBaseModel implements Serializable {
    private static final long serialVersionUID = 7170473591034176545L;
    private String procGroupDesc;
    private String procGroupId;
    private String procGroupName;
    /**
     * Returned by reference and null when unset. A caller passing it to
     * Address.buildCompAddressFromProcFields must ensure it is non-null.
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
