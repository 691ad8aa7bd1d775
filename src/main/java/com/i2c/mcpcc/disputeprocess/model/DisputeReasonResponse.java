/*
 * Wraps a list of DisputeReason entries so the list can be passed around as one BaseModel object.
 */
package com.i2c.mcpcc.disputeprocess.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class DisputeReasonResponse extends BaseModel {

    /**
     * Starts as null, so the getter returns null rather than an empty list until the setter is
     * called; the setter stores the given reference.
     */
    private List<DisputeReason> disputeReasonsList = null;

    public List<DisputeReason> getDisputeReasonsList() {
        return disputeReasonsList;
    }

    public void setDisputeReasonsList(List<DisputeReason> disputeReasonsList) {
        this.disputeReasonsList = disputeReasonsList;
    }
}
