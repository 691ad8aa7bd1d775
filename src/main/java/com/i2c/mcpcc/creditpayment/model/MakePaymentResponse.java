/*
 * Carries the data returned for making a payment: option lists for account types, ACH accounts,
 * amount options, distribution methods and priority order, plus a few string flags and selections.
 * It only holds values. Each getter returns the stored reference as is, and each setter replaces
 * it with no copying, validation or defaults, so unset lists and strings stay null.
 * PaymentAmountOptionsList, PaymentDistributionMethodsList and PriorityList from this package are
 * the element types of three of its lists.
 */
package com.i2c.mcpcc.creditpayment.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class MakePaymentResponse extends BaseModel {
    private List<AccountTypeList> accountTypeList;
    /**
     * The field is spelled achAccountslist, but its getter and setter spell achAccountsList, so
     * tools that map by field and tools that map by accessor see the property under different
     * names; keep both in mind before renaming either.
     */
    private List<AchAccountsList> achAccountslist;
    private String achSrNo;
    private List<PaymentAmountOptionsList> paymentAmountOptionsList;
    private String paymentDistributionMethod;
    private List<PaymentDistributionMethodsList> paymentDistributionMethodsList;
    private List<PriorityList> priorityDistributionList;
    /**
     * The show flags are Strings rather than booleans, so callers compare their text, and a flag
     * that was never set reads as null rather than false.
     */
    private String showTrmCndtionsBulkPmt;
    private String showVerifiedBankAccounts;

    public List<AccountTypeList> getAccountTypeList() {
        return this.accountTypeList;
    }

    public List<AchAccountsList> getAchAccountsList() {
        return this.achAccountslist;
    }

    public String getAchSrNo() {
        return this.achSrNo;
    }

    public List<PaymentAmountOptionsList> getPaymentAmountOptionsList() {
        return this.paymentAmountOptionsList;
    }

    public String getPaymentDistributionMethod() {
        return this.paymentDistributionMethod;
    }

    public List<PaymentDistributionMethodsList> getPaymentDistributionMethodsList() {
        return this.paymentDistributionMethodsList;
    }

    public List<PriorityList> getPriorityDistributionList() {
        return this.priorityDistributionList;
    }

    public String getShowTrmCndtionsBulkPmt() {
        return this.showTrmCndtionsBulkPmt;
    }

    public String getShowVerifiedBankAccounts() {
        return this.showVerifiedBankAccounts;
    }

    public void setAccountTypeList(List<AccountTypeList> accountTypeList) {
        this.accountTypeList = accountTypeList;
    }

    public void setAchAccountsList(List<AchAccountsList> achAccountslist) {
        this.achAccountslist = achAccountslist;
    }

    public void setAchSrNo(String achSrNo) {
        this.achSrNo = achSrNo;
    }

    public void setPaymentAmountOptionsList(List<PaymentAmountOptionsList> paymentAmountOptionsList) {
        this.paymentAmountOptionsList = paymentAmountOptionsList;
    }

    public void setPaymentDistributionMethod(String paymentDistributionMethod) {
        this.paymentDistributionMethod = paymentDistributionMethod;
    }

    public void setPaymentDistributionMethodsList(List<PaymentDistributionMethodsList> paymentDistributionMethodsList) {
        this.paymentDistributionMethodsList = paymentDistributionMethodsList;
    }

    public void setPriorityDistributionList(List<PriorityList> priorityDistributionList) {
        this.priorityDistributionList = priorityDistributionList;
    }

    public void setShowTrmCndtionsBulkPmt(String showTrmCndtionsBulkPmt) {
        this.showTrmCndtionsBulkPmt = showTrmCndtionsBulkPmt;
    }

    public void setShowVerifiedBankAccounts(String showVerifiedBankAccounts) {
        this.showVerifiedBankAccounts = showVerifiedBankAccounts;
    }
}
