/*
 * Holds the full travel plans result: a list of current plans and a separate history list, both of
 * TravelPlansModel, plus screen-level flags. Both lists are stored and returned by reference and
 * stay null until set. blockIntlTransactions is a primitive and so reads false when never set,
 * while the show* flags are strings that stay null.
 */
package com.i2c.mcpcc.travelPlans.Model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class TravelPlansResponse extends BaseModel {

    private String showAlertRecipients;
    private boolean blockIntlTransactions;
    private String showTab;
    /**
     * Current plans; the history list below is kept apart so the two can be filled and shown
     * independently.
     */
    private List<TravelPlansModel> travelPlanList;
    private String showCopytoSupp;
    private List<TravelPlansModel> travelPlanHistoryList;



    public String getShowAlertRecipients() {
        return showAlertRecipients;
    }

    public String getShowCopytoSupp() {
        return showCopytoSupp;
    }

    public String getShowTab() {
        return showTab;
    }

    public List<TravelPlansModel> getTravelPlanHistoryList() {
        return travelPlanHistoryList;
    }

    public List<TravelPlansModel> getTravelPlanList() {
        return travelPlanList;
    }

    /**
     * Returns false both when it was set to false and when it was never set.
     */
    public boolean isBlockIntlTransactions() {
        return blockIntlTransactions;
    }

    public void setBlockIntlTransactions(boolean blockIntlTransactions) {
        this.blockIntlTransactions = blockIntlTransactions;
    }

    public void setShowAlertRecipients(String showAlertRecipients) {
        this.showAlertRecipients = showAlertRecipients;
    }

    public void setShowCopytoSupp(String showCopytoSupp) {
        this.showCopytoSupp = showCopytoSupp;
    }

    public void setShowTab(String showTab) {
        this.showTab = showTab;
    }

    public void setTravelPlanHistoryList(List<TravelPlansModel> travelPlanHistoryList) {
        this.travelPlanHistoryList = travelPlanHistoryList;
    }

    public void setTravelPlanList(List<TravelPlansModel> travelPlanList) {
        this.travelPlanList = travelPlanList;
    }

}
