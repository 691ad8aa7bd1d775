/*
 * Groups alert history under one alert name and type, with a detail string, a list of
 * AlertHistoryDetailsInfo entries and an expanded flag.
 */
package com.i2c.mcpcc.alerts.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class AlerthistoryList extends BaseModel {

    private String alertName;

    private String alertType;

    /**
     * Explicitly false, the same as the default, so a new group starts collapsed; isExpanded and
     * setExpanded are its only access.
     */
    private boolean expanded = false;

    private String alertDetail;

    /**
     * Stays null until setAlertHistoryDetailsInfos runs, and the getter returns that reference, so
     * iterating it needs a null check.
     */
    private List<AlertHistoryDetailsInfo> alertHistoryDetailsInfos = null;

    public String getAlertDetail() {
        return alertDetail;
    }

    public List<AlertHistoryDetailsInfo> getAlertHistoryDetailsInfos() {
        return alertHistoryDetailsInfos;
    }

    public String getAlertName() {
        return alertName;
    }

    public String getAlertType() {
        return alertType;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setAlertDetail(String alertDetail) {
        this.alertDetail = alertDetail;
    }

    public void setAlertHistoryDetailsInfos(List<AlertHistoryDetailsInfo> alertHistoryDetailsInfos) {
        this.alertHistoryDetailsInfos = alertHistoryDetailsInfos;
    }

    public void setAlertName(String alertName) {
        this.alertName = alertName;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
