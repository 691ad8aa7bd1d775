/*
 * Holds the detail of one dispute as a Gson-mapped bean. It carries top-level dispute data
 * (amounts, dates, currency, contact details, correspondence options) and nested lists:
 * DisputeTransDao rows, question details, letter notifications and attachment lists grouped by
 * key. Exposed fields are bound to fixed JSON keys through @SerializedName. A few plain fields
 * hold screen state that a Gson configured to require @Expose will skip. Getters return the stored
 * reference and setters replace it, so lists and maps are shared with whoever set or read them.
 */
package com.i2c.mcpcc.disputedcases.models.disputedetaildao;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.logdispute.model.ChDocTypesVo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Response Payload of dispute detail
 */

public class DisputeDetailResponsePayload extends BaseModel {

    private boolean tarnsactionsTabSelected = false;
    /**
     * Also unannotated, so after such a Gson parse it stays null until setAlwDispRsnChange is
     * called. It is kept as a String, and this class applies no check to its value.
     */
    private String alwDispRsnChange;

    @SerializedName("appId")
    @Expose
    private String appId;
    /**
     * Attachments are grouped by a string key. Map.get returns null for a missing key, and the
     * list under a present key may be empty, so readers need to handle both.
     */
    @SerializedName("cardHolderBinaryDocumentsMap")
    @Expose
    private Map<String, List<DisputeAttachmentDao>> cardHolderBinaryDocumentsMap;
    /**
     * Held as a String, not a number. Any arithmetic on the limit needs an explicit parse, and
     * Integer.parseInt throws NumberFormatException on a null or non-numeric value.
     */
    @SerializedName("chDocLimit")
    @Expose
    private String chDocLimit;
    @SerializedName("chDocTypesList")
    @Expose
    private List<ChDocTypesVo> chDocTypesList;
    @SerializedName("chRemarks")
    @Expose
    private String chRemarks;
    @SerializedName("completeMailingAddress")
    @Expose
    private String completeMailingAddress;
    private String corespondenceOptDesc;
    @SerializedName("corespondenceOpts")
    @Expose
    private String corespondenceOpts;
    @SerializedName("currencyCode")
    @Expose
    private String currencyCode;
    @SerializedName("currencySymbol")
    @Expose
    private String currencySymbol;
    @SerializedName("dispCatTypeInfo")
    @Expose
    private DispCatTypeInfo dispCatTypeInfo;
    @SerializedName("dispQuestDetailList")
    @Expose
    private List<DispQuestDetailDao> dispQuestDetailList;
    @SerializedName("disputeDate")
    @Expose
    private String disputeDate;
    /**
     * Holds one DisputeTransDao per disputed transaction. Each entry has its own amount, status
     * and attachments, separate from the values held at this level.
     */
    @SerializedName("disputeTransList")
    @Expose
    private List<DisputeTransDao> disputeTransList;
    @SerializedName("disputedTransactionId")
    @Expose
    private String disputedTransactionId;
    private List<ChDocTypesVo> downloadedAttachments;
    @SerializedName("emailId")
    @Expose
    private String emailId;
    @SerializedName("esignOffStatus")
    @Expose
    private String esignOffStatus;
    @SerializedName("isTransLevelAttachmentAlwd")
    @Expose
    private String isTransLevelAttachmentAlwd;
    @SerializedName("letterNotificationList")
    @Expose
    private List<LetterNotification> letterNotificationList;
    @SerializedName("pvCreditDueDate")
    @Expose
    private String pvCreditDueDate;
    @SerializedName("replaceCardOpt")
    @Expose
    private String replaceCardOpt;
    @SerializedName("showDueDate")
    @Expose
    private String showDueDate;
    @SerializedName("showEsignOffDetail")
    @Expose
    private String showEsignOffDetail;
    /**
     * A boxed Double, so an absent JSON value stays null, and unboxing it in arithmetic throws
     * NullPointerException. This class does not compute it from the amounts in disputeTransList.
     */
    @SerializedName("totalDisputeAmount")
    @Expose
    private Double totalDisputeAmount;

    public String getAlwDispRsnChange() {
        return alwDispRsnChange;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns the stored map itself rather than a copy. Changes a caller makes to it or its lists
     * are seen by every other holder of this payload.
     */
    public Map<String, List<DisputeAttachmentDao>> getCardHolderBinaryDocumentsMap() {
        return cardHolderBinaryDocumentsMap;
    }

    public String getChDocLimit() {
        return chDocLimit;
    }

    public List<ChDocTypesVo> getChDocTypesList() {
        return chDocTypesList;
    }

    public String getChRemarks() {
        return chRemarks;
    }

    public String getCompleteMailingAddress() {
        return completeMailingAddress;
    }

    public String getCorespondenceOptDesc() {
        return corespondenceOptDesc;
    }

    public String getCorespondenceOpts() {
        return corespondenceOpts;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public DispCatTypeInfo getDispCatTypeInfo() {
        return dispCatTypeInfo;
    }

    public List<DispQuestDetailDao> getDispQuestDetailList() {
        return dispQuestDetailList;
    }

    public String getDisputeDate() {
        return disputeDate;
    }

    public List<DisputeTransDao> getDisputeTransList() {
        return disputeTransList;
    }

    public String getDisputedTransactionId() {
        return disputedTransactionId;
    }

    public List<ChDocTypesVo> getDownloadedAttachments() {
        return downloadedAttachments;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getEsignOffStatus() {
        return esignOffStatus;
    }

    public String getIsTransLevelAttachmentAlwd() {
        return isTransLevelAttachmentAlwd;
    }

    public List<LetterNotification> getLetterNotificationList() {
        return letterNotificationList;
    }

    public String getPvCreditDueDate() {
        return pvCreditDueDate;
    }

    public String getReplaceCardOpt() {
        return replaceCardOpt;
    }

    public String getShowDueDate() {
        return showDueDate;
    }

    public String getShowEsignOffDetail() {
        return showEsignOffDetail;
    }

    public Double getTotalDisputeAmount() {
        return totalDisputeAmount;
    }

    /**
     * This boolean getter uses the is prefix, which bean-based tools map to the property name
     * tarnsactionsTabSelected.
     */
    public boolean isTarnsactionsTabSelected() {
        return tarnsactionsTabSelected;
    }

    public void setAlwDispRsnChange(String alwDispRsnChange) {
        this.alwDispRsnChange = alwDispRsnChange;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCardHolderBinaryDocumentsMap(Map<String, List<DisputeAttachmentDao>> cardHolderBinaryDocumentsMap) {
        this.cardHolderBinaryDocumentsMap = cardHolderBinaryDocumentsMap;
    }

    public void setChDocLimit(String chDocLimit) {
        this.chDocLimit = chDocLimit;
    }

    public void setChDocTypesList(List<ChDocTypesVo> chDocTypesList) {
        this.chDocTypesList = chDocTypesList;
    }

    public void setChRemarks(String chRemarks) {
        this.chRemarks = chRemarks;
    }

    public void setCompleteMailingAddress(String completeMailingAddress) {
        this.completeMailingAddress = completeMailingAddress;
    }

    public void setCorespondenceOptDesc(String corespondenceOptDesc) {
        this.corespondenceOptDesc = corespondenceOptDesc;
    }

    public void setCorespondenceOpts(String corespondenceOpts) {
        this.corespondenceOpts = corespondenceOpts;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDispCatTypeInfo(DispCatTypeInfo dispCatTypeInfo) {
        this.dispCatTypeInfo = dispCatTypeInfo;
    }

    public void setDispQuestDetailList(List<DispQuestDetailDao> dispQuestDetailList) {
        this.dispQuestDetailList = dispQuestDetailList;
    }

    public void setDisputeDate(String disputeDate) {
        this.disputeDate = disputeDate;
    }

    public void setDisputeTransList(List<DisputeTransDao> disputeTransList) {
        this.disputeTransList = disputeTransList;
    }

    public void setDisputedTransactionId(String disputedTransactionId) {
        this.disputedTransactionId = disputedTransactionId;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getDownloadedAttachments.
     */
    public void setDownloadedAttachments(List<ChDocTypesVo> downloadedAttachments) {
        this.downloadedAttachments = downloadedAttachments;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setEsignOffStatus(String esignOffStatus) {
        this.esignOffStatus = esignOffStatus;
    }

    public void setIsTransLevelAttachmentAlwd(String isTransLevelAttachmentAlwd) {
        this.isTransLevelAttachmentAlwd = isTransLevelAttachmentAlwd;
    }

    public void setLetterNotificationList(List<LetterNotification> letterNotificationList) {
        this.letterNotificationList = letterNotificationList;
    }

    public void setPvCreditDueDate(String pvCreditDueDate) {
        this.pvCreditDueDate = pvCreditDueDate;
    }

    public void setReplaceCardOpt(String replaceCardOpt) {
        this.replaceCardOpt = replaceCardOpt;
    }

    public void setShowDueDate(String showDueDate) {
        this.showDueDate = showDueDate;
    }

    public void setShowEsignOffDetail(String showEsignOffDetail) {
        this.showEsignOffDetail = showEsignOffDetail;
    }

    public void setTarnsactionsTabSelected(boolean tarnsactionsTabSelected) {
        this.tarnsactionsTabSelected = tarnsactionsTabSelected;
    }

    /**
     * Accepts null, which clears the total. No range check is made, so zero or negative values are
     * stored as given.
     */
    public void setTotalDisputeAmount(Double totalDisputeAmount) {
        this.totalDisputeAmount = totalDisputeAmount;
    }


}
