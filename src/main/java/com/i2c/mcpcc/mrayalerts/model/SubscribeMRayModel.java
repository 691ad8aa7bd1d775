/*
 * Carries the subscription status string returned as the payload of the subscribe call in
 * MRayViewModel.
 */
package com.i2c.mcpcc.mrayalerts.model;

import com.i2c.mcpcc.base.BaseModel;

public class SubscribeMRayModel extends BaseModel {

    private String subscribeStatus;
    public String getSubscribeStatus() {
        return subscribeStatus;
    }

    public void setSubscribeStatus(String subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }
}
