/*
 * Describes one alert history entry for one channel: address, subject, message text and process
 * time as strings, plus flags for whether its row is expanded or selected.
 */
package com.i2c.mcpcc.alerts.response;

import com.i2c.mcpcc.base.BaseModel;

public class AlertHistoryDetailsInfo extends BaseModel {
    private String address;
    private String alertMsg;
    private String alertSubject;
    private String channelId;
    private String channelName;
    /**
     * The fields carry the is prefix, but the accessors isExpanded/setExpanded and
     * isSelected/setSelected give the property names expanded and selected. Both flags start
     * false.
     */
    private boolean isExpanded;
    private boolean isSelected;
    /**
     * Kept as text with no parsing, so ordering by it compares strings rather than times.
     */
    private String processDateTime;

    public String getAddress() {
        return address;
    }

    public String getAlertMsg() {
        return alertMsg;
    }

    public String getAlertSubject() {
        return alertSubject;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getProcessDateTime() {
        return processDateTime;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public void setAlertSubject(String alertSubject) {
        this.alertSubject = alertSubject;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setProcessDateTime(String processDateTime) {
        this.processDateTime = processDateTime;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
