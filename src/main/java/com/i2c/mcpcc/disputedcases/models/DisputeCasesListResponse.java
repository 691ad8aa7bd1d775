/*
 * Holds a list of DisputeItemDao entries as one response object; the getter returns the stored
 * list itself, so callers share it.
 */
package com.i2c.mcpcc.disputedcases.models;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class DisputeCasesListResponse extends BaseModel {

    private List<DisputeItemDao> disputeCasesList;

    public List<DisputeItemDao> getDisputeCasesList() {
        return disputeCasesList;
    }

    public void setDisputeCasesList(List<DisputeItemDao> disputeCasesList) {
        this.disputeCasesList = disputeCasesList;
    }
}
