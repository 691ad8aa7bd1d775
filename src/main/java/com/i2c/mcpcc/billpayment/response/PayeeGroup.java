/*
 * Carries one payee group: its name, its count kept as text, and an expanded flag, each reached
 * through plain getters and setters.
 */
package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

public class PayeeGroup extends BaseModel {
    private String groupCount;
    private String groupName;
    /**
     * Starts false; read through isExpanded and written through setExpanded.
     */
    private boolean isExpanded;

    public String getGroupCount() {
        return groupCount;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setGroupCount(String groupCount) {
        this.groupCount = groupCount;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
