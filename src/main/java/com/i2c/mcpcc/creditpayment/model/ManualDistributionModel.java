/*
 * Wraps the list of ManualDistributionList rows; the getter returns the same list reference that
 * was stored.
 */
package com.i2c.mcpcc.creditpayment.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class ManualDistributionModel extends BaseModel {
    /**
     * Package-private, so classes in this package can read or replace it without the accessors.
     */
    List<ManualDistributionList> manualDistributionList;

    public List<ManualDistributionList> getManualDistributionList() {
        return this.manualDistributionList;
    }

    public void setManualDistributionList(List<ManualDistributionList> manualDistributionList) {
        this.manualDistributionList = manualDistributionList;
    }
}
