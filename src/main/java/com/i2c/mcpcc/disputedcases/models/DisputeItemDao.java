/*
 * Holds one dispute case row: the card reference and last four digits, the case number, status and
 * status description, the creation and written-received dates, amounts and currency, sign-off
 * details, the cardholder's first and last names, dispute and regulation types, an app id and an
 * expanded flag. Gson maps the annotated fields by the JSON keys given. Dates and codes stay plain
 * strings and are not parsed here. Two fields, disputeAmtCC and currencySymbol, have no
 * annotations, so when Gson is set to require @Expose they never pass through JSON and only their
 * setters fill them.
 */
package com.i2c.mcpcc.disputedcases.models;

import com.i2c.mcpcc.base.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DisputeItemDao extends BaseModel {

    @Expose
    @SerializedName("cardRefNo")
    private String cardRefNo;
    @Expose
    @SerializedName("lastFourDigits")
    private String lastFourDigits;
    /**
     * This is a primitive long, so a case whose JSON lacks caseNo reads as 0 rather than null.
     */
    @Expose
    @SerializedName("caseNo")
    private long caseNo;
    @Expose
    @SerializedName("caseStatus")
    private String caseStatus;
    @Expose
    @SerializedName("creationDate")
    private String creationDate;
    private String disputeAmtCC;
    @Expose
    @SerializedName("transCurrencyCode")
    private String transCurrencyCode;
    @Expose
    @SerializedName("esignOffStatus")
    private String esignOffStatus;
    /**
     * This is a boxed Double, so it is null when the JSON omits it. Unboxing that null into a
     * double throws NullPointerException.
     */
    @Expose
    @SerializedName("totalDisputedAmount")
    private Double totalDisputedAmount;
    /**
     * This is a boxed Integer and follows the same null rule as totalDisputedAmount: it is null
     * when absent, and unboxing that null throws.
     */
    @Expose
    @SerializedName("disputedTransactions")
    private Integer disputedTransactions;
    @Expose
    @SerializedName("statusDesc")
    private String statusDesc;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("disputeType")
    private String disputeType;
    @Expose
    @SerializedName("regulationType")
    private String regulationType;
    @Expose
    @SerializedName("writtenReceivedDate")
    private String writtenReceivedDate;
    /**
     * This is a primitive boolean that defaults to false. The JSON key keeps the is prefix, while
     * the accessors are isExpanded and setExpanded.
     */
    @Expose
    @SerializedName("isExpanded")
    private boolean isExpanded;
    @Expose
    @SerializedName("appId")
    private String appId;
    /**
     * This is a String, not a boolean, so callers compare its text rather than test it as a flag.
     */
    @Expose
    @SerializedName("showEsignOffDetail")
    private String showEsignOffDetail;

    private String currencySymbol;

    public String getAppId() {
        return appId;
    }

    public String getCardRefNo() {
        return cardRefNo;
    }

    public long getCaseNo() {
        return caseNo;
    }

    public String getCaseStatus() {
        return caseStatus;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDisputeAmtCC() {
        return disputeAmtCC;
    }

    public String getDisputeType() {
        return disputeType;
    }

    public Integer getDisputedTransactions() {
        return disputedTransactions;
    }

    public String getEsignOffStatus() {
        return esignOffStatus;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public String getLastName() {
        return lastName;
    }

    public String getRegulationType() {
        return regulationType;
    }

    public String getShowEsignOffDetail() {
        return showEsignOffDetail;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public Double getTotalDisputedAmount() {
        return totalDisputedAmount;
    }

    public String getTransCurrencyCode() {
        return transCurrencyCode;
    }

    public String getWrittenReceivedDate() {
        return writtenReceivedDate;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCardRefNo(String cardRefNo) {
        this.cardRefNo = cardRefNo;
    }

    public void setCaseNo(long caseNo) {
        this.caseNo = caseNo;
    }

    public void setCaseStatus(String caseStatus) {
        this.caseStatus = caseStatus;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDisputeAmtCC(String disputeAmtCC) {
        this.disputeAmtCC = disputeAmtCC;
    }

    public void setDisputeType(String disputeType) {
        this.disputeType = disputeType;
    }

    public void setDisputedTransactions(Integer disputedTransactions) {
        this.disputedTransactions = disputedTransactions;
    }

    public void setEsignOffStatus(String esignOffStatus) {
        this.esignOffStatus = esignOffStatus;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setShowEsignOffDetail(String showEsignOffDetail) {
        this.showEsignOffDetail = showEsignOffDetail;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setTotalDisputedAmount(Double totalDisputedAmount) {
        this.totalDisputedAmount = totalDisputedAmount;
    }

    public void setTransCurrencyCode(String transCurrencyCode) {
        this.transCurrencyCode = transCurrencyCode;
    }

    public void setWrittenReceivedDate(String writtenReceivedDate) {
        this.writtenReceivedDate = writtenReceivedDate;
    }
}
