/*
 * Holds the result of loading security verification: a list of ProcOptFieldList entries plus the
 * string values shwMblNoOnScreen and channelsAllowed. Each field has a plain getter and setter
 * with no checks, so any of them stays null until it is set.
 */
package com.i2c.mcpcc.secretverification.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ProcOptFieldList;

import java.util.List;

public class LoadSecurityVerificationResponse extends BaseModel {

    private String shwMblNoOnScreen;
    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * later changes to the list are visible through this object.
     */
    private List<ProcOptFieldList> securityVerificationList;
    private String channelsAllowed;

    public String getChannelsAllowed() {
        return channelsAllowed;
    }

    public List<ProcOptFieldList> getSecurityVerificationList() {
        return securityVerificationList;
    }

    public String getShwMblNoOnScreen() {
        return shwMblNoOnScreen;
    }

    public void setChannelsAllowed(String channelsAllowed) {
        this.channelsAllowed = channelsAllowed;
    }

    public void setSecurityVerificationList(List<ProcOptFieldList> securityVerificationList) {
        this.securityVerificationList = securityVerificationList;
    }

    public void setShwMblNoOnScreen(String shwMblNoOnScreen) {
        this.shwMblNoOnScreen = shwMblNoOnScreen;
    }
}
