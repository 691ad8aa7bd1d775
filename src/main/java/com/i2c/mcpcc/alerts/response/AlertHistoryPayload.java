/*
 * Bundles alert history groups with a criteria list, a page count and a list of selected channel
 * names.
 */
package com.i2c.mcpcc.alerts.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class AlertHistoryPayload extends BaseModel {
    /**
     * These lists start null, not empty, so callers must check for null before iterating.
     */
    private List<AlerthistoryList> alerthistoryList = null;
    private List<CriteriaList> criteriaList = null;
    /**
     * numberOfPages is a primitive int, so it reads 0 rather than null when never set, and 0 is
     * the only signal that no count arrived.
     */
    private int numberOfPages;

    private List<String> selectedChannelList = null;

    public List<AlerthistoryList> getAlerthistoryList() {
        return alerthistoryList;
    }

    public List<CriteriaList> getCriteriaList() {
        return criteriaList;
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public List<String> getSelectedChannelList() {
        return selectedChannelList;
    }

    public void setAlerthistoryList(List<AlerthistoryList> alerthistoryList) {
        this.alerthistoryList = alerthistoryList;
    }

    public void setCriteriaList(List<CriteriaList> criteriaList) {
        this.criteriaList = criteriaList;
    }

    public void setNumberOfPages(int numberOfPages) {
        this.numberOfPages = numberOfPages;
    }

    public void setSelectedChannelList(List<String> selectedChannelList) {
        this.selectedChannelList = selectedChannelList;
    }
}
