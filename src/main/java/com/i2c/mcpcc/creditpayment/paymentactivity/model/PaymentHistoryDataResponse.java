/*
 * Groups one list of AchAccount entries with five lists of ListResponse items in a mutable bean.
 * Its getters and setters pass each list reference through without copying or checks.
 */
package com.i2c.mcpcc.creditpayment.paymentactivity.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ListResponse;

import java.util.List;

public class PaymentHistoryDataResponse extends BaseModel {

    /**
     * Every list is null until its setter runs. A null result means the list was never set, while
     * an empty list means it was set with no items.
     */
    private List<AchAccount> achAccountslist;
    private List<ListResponse> dateCriteriaList;
    private List<ListResponse> paymentStatusList;
    /**
     * paymentStatusList, paymentStatusesListCheck and paymentStatusesListScheduled are three
     * separate fields of the same type, and setting one does not fill the others.
     */
    private List<ListResponse> paymentStatusesListCheck;
    private List<ListResponse> paymentStatusesListScheduled;
    private List<ListResponse> transTypeList;

    public List<AchAccount> getAchAccountslist() {
        return achAccountslist;
    }

    public List<ListResponse> getDateCriteriaList() {
        return dateCriteriaList;
    }

    public List<ListResponse> getPaymentStatusList() {
        return paymentStatusList;
    }

    public List<ListResponse> getPaymentStatusesListCheck() {
        return paymentStatusesListCheck;
    }

    public List<ListResponse> getPaymentStatusesListScheduled() {
        return paymentStatusesListScheduled;
    }

    public List<ListResponse> getTransTypeList() {
        return transTypeList;
    }

    /**
     * Stores the caller's list itself, so later edits the caller makes to it show through
     * getAchAccountslist.
     */
    public void setAchAccountslist(List<AchAccount> achAccountslist) {
        this.achAccountslist = achAccountslist;
    }

    public void setDateCriteriaList(List<ListResponse> dateCriteriaList) {
        this.dateCriteriaList = dateCriteriaList;
    }

    public void setPaymentStatusList(List<ListResponse> paymentStatusList) {
        this.paymentStatusList = paymentStatusList;
    }

    public void setPaymentStatusesListCheck(List<ListResponse> paymentStatusesListCheck) {
        this.paymentStatusesListCheck = paymentStatusesListCheck;
    }

    public void setPaymentStatusesListScheduled(List<ListResponse> paymentStatusesListScheduled) {
        this.paymentStatusesListScheduled = paymentStatusesListScheduled;
    }

    public void setTransTypeList(List<ListResponse> transTypeList) {
        this.transTypeList = transTypeList;
    }
}
