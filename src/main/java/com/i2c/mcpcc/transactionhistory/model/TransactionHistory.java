/*
 * Holds one transaction-history row as a mutable bean extending BaseModel, combining transaction,
 * merchant, cardholder, reward-point and dispute values with per-row view state such as expansion,
 * selection and layout type. Every member is a one-line getter or setter over a single field, with
 * no validation, parsing or cross-field logic, so callers fill it field by field and may read it
 * back in any order. Lists and nested objects are stored and handed back by reference, so changing
 * a returned list changes this row's list too. A few fields carry non-zero defaults, which apply
 * whenever their setter is never called.
 */
package com.i2c.mcpcc.transactionhistory.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.disputeprocess.model.CardHolderBinaryDocuments;
import com.i2c.mcpcc.disputetransactions.models.DisputeTransReasonData;
import com.i2c.mcpcc.logdispute.model.ChDocTypesVo;
import com.i2c.mcpcc.logdispute.model.ImageObjectVo;
import com.i2c.mcpcc.view.questionanswers.model.DynamicQuestionRequest;

import java.util.List;

public class TransactionHistory extends BaseModel {

    /**
     * Most transaction values, including amounts, balances, dates and exchange rates, are kept as
     * Strings exactly as supplied; nothing in this class parses, formats or checks them, so a
     * caller reading amount gets back the same text it set.
     */
    private String acceptorNameAndLocation;
    private String additional;
    private String amount;
    private String availableBalance;
    private String cardAcceptorId;
    private String chRemarks;
    private String currencyCode;
    private String currencyExchangeRate;
    private String currencySymbol;
    private String dispCatCode;
    private String dispCatCodeDesc;
    private String disputeAmount;
    private String disputeDate;
    private String disputeReasonCode;
    private String disputeStatus;
    private String disputeStatusDesc;
    private String disputeTransId;
    /**
     * The only numeric amount: a double starting at 0.0, unlike the String disputeAmount above, so
     * a row never given a disputed amount reads as 0.0 rather than null. The two fields are
     * independent and are not kept in step.
     */
    private double disputedAmount = 0.0;
    private String dsptNtAllwdReasnDesc;
    private String dsptNtAllwdReasnName;
    private String earnedPoints;
    private String firstName;
    private String icmCaseNo;
    /**
     * Nested icon data, null until setIconURLObj stores an object; the reference is kept as given.
     */
    private IconURLObject iconURLObj;
    private String isPinBased;
    /**
     * Kept as a String rather than a boolean, so it holds whatever text the caller supplies and is
     * null when unset.
     */
    private String lastName;
    private String maskedCardNo;
    private String merchantLocation;
    private String merchantName;
    private String merchantPartnerCategory;
    private String postedDate;
    private String reasonDetailCode;
    private String redeemedOn;
    private String redeemedPoints;
    private String redemptionDays;
    private String transDate;
    private String transDesc;
    private String transId;
    private String transStatus;
    private String transTypeAbbrv;
    private String transTypeId;
    /**
     * Questions and reasons share the DynamicQuestionRequest element type and both start null, so
     * readers must handle a null list as well as an empty one.
     */
    private List<DynamicQuestionRequest> questions = null;
    private List<DynamicQuestionRequest> reasons = null;
    /**
     * Reason text, selected code and selected value are three separate Strings, all null by
     * default; setting one leaves the others unchanged.
     */
    private String reasonStr = null;
    private String selectedReasonCode = null;
    private String selectedReasonValue = null;

    /**
     * The four dispute permission flags have no initializer, so each starts false and an action
     * reads as not permitted until its setter turns it on.
     */
    private boolean disputeCanceAllowed;
    private boolean disputeAllowed;
    private boolean disputeEditAllowed;
    private boolean disputeViewAllowed;
    /**
     * Nested dispute reason, null until set.
     */
    private DisputeTransReasonData disputeReason;

    /**
     * A String flag starting null, unlike the boolean flags that follow it.
     */
    private String isReissueAllowed = null;
    /**
     * detailsAdded and attachmentsAdded start false while detailsAddedAllowed and editAble start
     * true, so a freshly built row reports nothing added yet but allows adding details and
     * editing.
     */
    private boolean detailsAdded = false;
    private boolean attachmentsAdded = false;
    private boolean detailsAddedAllowed = true;
    private boolean editAble = true;

    //Dispute Object
    private List<ImageObjectVo> imageObjectVoList = null;
    /**
     * Both dispute document lists start null; cardHolderBinaryDocumentsList below has no
     * initializer and, as an object field, is null as well.
     */
    private List<ChDocTypesVo> chDocTypesVoList = null;
    private List<CardHolderBinaryDocuments> cardHolderBinaryDocumentsList;
    /**
     * Kept as a String like the other rate values.
     */
    private String bankNFxRateDiff;

    /**
     * Add expand/collapse logic and custom layout variation for multiple view
     * type
     */
    private boolean isExpanded = false;
    /**
     * Layout type starts at 1, while itemtype has no initializer and starts at 0; the two are read
     * and written separately.
     */
    private int viewType = 1;
    private int itemtype;

    /**
     * Selection state, false by default, written by setSelected and read by isSelected.
     */
    private boolean isSelected;

    /**
     * @return the cardHolderBinaryDocumentsList
     */
    public List<CardHolderBinaryDocuments> getCardHolderBinaryDocumentsList() {
        // Returns the stored list itself, not a copy, or null if never set.
        return cardHolderBinaryDocumentsList;
    }

    /**
     * @param cardHolderBinaryDocumentsList the cardHolderBinaryDocumentsList to
     *                                      set
     */
    public void setCardHolderBinaryDocumentsList(
            List<CardHolderBinaryDocuments> cardHolderBinaryDocumentsList) {
        // Keeps the caller's list reference, so later changes to that list show through this
        // getter.
        this.cardHolderBinaryDocumentsList = cardHolderBinaryDocumentsList;
    }

    /**
     * @return the disputeReason
     */
    public DisputeTransReasonData getDisputeReason() {
        return disputeReason;
    }

    /**
     * @param disputeReason the disputeReason to set
     */
    public void setDisputeReason(DisputeTransReasonData disputeReason) {
        this.disputeReason = disputeReason;
    }

    /**
     * Plain accessors from here on; each returns its field unchanged, so unset String fields
     * return null.
     */
    public String getAcceptorNameAndLocation() {
        return acceptorNameAndLocation;
    }

    public String getAdditional() {
        return additional;
    }

    public String getAmount() {
        return amount;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getBankNFxRateDiff() {
        return bankNFxRateDiff;
    }

    public String getCardAcceptorId() {
        return cardAcceptorId;
    }

    public List<ChDocTypesVo> getChDocTypesVoList() {
        return chDocTypesVoList;
    }

    public String getChRemarks() {
        return chRemarks;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyExchangeRate() {
        return currencyExchangeRate;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDispCatCode() {
        return dispCatCode;
    }

    public String getDispCatCodeDesc() {
        return dispCatCodeDesc;
    }

    /**
     * Boolean read with a get prefix; disputeCanceAllowed and disputeEditAllowed use the same
     * style, while disputeViewAllowed is read through isDisputeViewAllowed.
     */
    public boolean getDisputeAllowed() {
        return disputeAllowed;
    }

    public String getDisputeAmount() {
        return disputeAmount;
    }

    public boolean getDisputeCanceAllowed() {
        return disputeCanceAllowed;
    }

    public String getDisputeDate() {
        return disputeDate;
    }

    public boolean getDisputeEditAllowed() {
        return disputeEditAllowed;
    }

    public String getDisputeReasonCode() {
        return disputeReasonCode;
    }

    public String getDisputeStatus() {
        return disputeStatus;
    }

    public String getDisputeStatusDesc() {
        return disputeStatusDesc;
    }

    public String getDisputeTransId() {
        return disputeTransId;
    }

    /**
     * Returns 0.0 when setDisputedAmount was never called.
     */
    public double getDisputedAmount() {
        return disputedAmount;
    }

    public String getDsptNtAllwdReasnDesc() {
        return dsptNtAllwdReasnDesc;
    }

    public String getDsptNtAllwdReasnName() {
        return dsptNtAllwdReasnName;
    }

    public String getEarnedPoints() {
        return earnedPoints;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIcmCaseNo() {
        return icmCaseNo;
    }

    /**
     * Returns the nested object itself, so changes made to it affect this row.
     */
    public IconURLObject getIconURLObj() {
        return iconURLObj;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<ImageObjectVo> getImageObjectVoList() {
        return imageObjectVoList;
    }

    public String getIsPinBased() {
        return isPinBased;
    }

    public String getIsReissueAllowed() {
        return isReissueAllowed;
    }

    /**
     * Returns 0 unless setItemtype has been called.
     */
    public int getItemtype() {
        return itemtype;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMaskedCardNo() {
        return maskedCardNo;
    }

    public String getMerchantLocation() {
        return merchantLocation;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantPartnerCategory() {
        return merchantPartnerCategory;
    }

    public String getPostedDate() {
        return postedDate;
    }

    /**
     * Returns null unless a list was set; callers must check before iterating.
     */
    public List<DynamicQuestionRequest> getQuestions() {
        return questions;
    }

    public String getReasonDetailCode() {
        return reasonDetailCode;
    }

    public String getReasonStr() {
        return reasonStr;
    }

    public List<DynamicQuestionRequest> getReasons() {
        return reasons;
    }

    public String getRedeemedOn() {
        return redeemedOn;
    }

    public String getRedeemedPoints() {
        return redeemedPoints;
    }

    public String getRedemptionDays() {
        return redemptionDays;
    }

    public String getSelectedReasonCode() {
        return selectedReasonCode;
    }

    public String getSelectedReasonValue() {
        return selectedReasonValue;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransDesc() {
        return transDesc;
    }

    public String getTransId() {
        return transId;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public String getTransTypeAbbrv() {
        return transTypeAbbrv;
    }

    public String getTransTypeId() {
        return transTypeId;
    }

    /**
     * Returns 1 unless setViewType has been called.
     */
    public int getViewType() {
        return viewType;
    }

    /**
     * False until setAttachmentsAdded(true) is called.
     */
    public boolean isAttachmentsAdded() {
        return attachmentsAdded;
    }

    public boolean isDetailsAdded() {
        return detailsAdded;
    }

    /**
     * True by default; the matching setter is setIsDetailsAddedAllowed.
     */
    public boolean isDetailsAddedAllowed() {
        return detailsAddedAllowed;
    }

    public boolean isDisputeViewAllowed() {
        return disputeViewAllowed;
    }

    /**
     * True by default; the matching setter is setEditable, whose name differs in letter case from
     * this getter.
     */
    public boolean isEditAble() {
        return editAble;
    }

    /**
     * Reads the isExpanded field; the matching setter is setExpanded.
     */
    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Plain mutators from here on; each overwrites its field with the argument as given, including
     * null, with no checks.
     */
    public void setAcceptorNameAndLocation(String acceptorNameAndLocation) {
        this.acceptorNameAndLocation = acceptorNameAndLocation;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAttachmentsAdded(boolean attachmentsAdded) {
        this.attachmentsAdded = attachmentsAdded;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setBankNFxRateDiff(String bankNFxRateDiff) {
        this.bankNFxRateDiff = bankNFxRateDiff;
    }

    public void setCardAcceptorId(String cardAcceptorId) {
        this.cardAcceptorId = cardAcceptorId;
    }

    /**
     * Stores the list reference, not a copy; passing null clears it.
     */
    public void setChDocTypesVoList(List<ChDocTypesVo> chDocTypesVoList) {
        this.chDocTypesVoList = chDocTypesVoList;
    }

    public void setChRemarks(String chRemarks) {
        this.chRemarks = chRemarks;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyExchangeRate(String currencyExchangeRate) {
        this.currencyExchangeRate = currencyExchangeRate;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDetailsAdded(boolean detailsAdded) {
        this.detailsAdded = detailsAdded;
    }

    public void setDispCatCode(String dispCatCode) {
        this.dispCatCode = dispCatCode;
    }

    public void setDispCatCodeDesc(String dispCatCodeDesc) {
        this.dispCatCodeDesc = dispCatCodeDesc;
    }

    public void setDisputeAllowed(boolean disputeAllowed) {
        this.disputeAllowed = disputeAllowed;
    }

    public void setDisputeAmount(String disputeAmount) {
        this.disputeAmount = disputeAmount;
    }

    public void setDisputeCanceAllowed(boolean disputeCanceAllowed) {
        this.disputeCanceAllowed = disputeCanceAllowed;
    }

    public void setDisputeDate(String disputeDate) {
        this.disputeDate = disputeDate;
    }

    public void setDisputeEditAllowed(boolean disputeEditAllowed) {
        this.disputeEditAllowed = disputeEditAllowed;
    }

    public void setDisputeReasonCode(String disputeReasonCode) {
        this.disputeReasonCode = disputeReasonCode;
    }

    public void setDisputeStatus(String disputeStatus) {
        this.disputeStatus = disputeStatus;
    }

    public void setDisputeStatusDesc(String disputeStatusDesc) {
        this.disputeStatusDesc = disputeStatusDesc;
    }

    public void setDisputeTransId(String disputeTransId) {
        this.disputeTransId = disputeTransId;
    }

    public void setDisputeViewAllowed(boolean disputeViewAllowed) {
        this.disputeViewAllowed = disputeViewAllowed;
    }

    /**
     * Stores the value with no range check, so negative numbers are kept as given.
     */
    public void setDisputedAmount(double disputedAmount) {
        this.disputedAmount = disputedAmount;
    }

    public void setDsptNtAllwdReasnDesc(String dsptNtAllwdReasnDesc) {
        this.dsptNtAllwdReasnDesc = dsptNtAllwdReasnDesc;
    }

    public void setDsptNtAllwdReasnName(String dsptNtAllwdReasnName) {
        this.dsptNtAllwdReasnName = dsptNtAllwdReasnName;
    }

    public void setEarnedPoints(String earnedPoints) {
        this.earnedPoints = earnedPoints;
    }

    /**
     * Writes editAble, which isEditAble reads back.
     */
    public void setEditable(boolean editAble) {
        this.editAble = editAble;
    }

    /**
     * Writes the expand state that isExpanded reports.
     */
    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIcmCaseNo(String icmCaseNo) {
        this.icmCaseNo = icmCaseNo;
    }

    /**
     * Stores the reference, so later changes to the passed object show through getIconURLObj.
     */
    public void setIconURLObj(IconURLObject iconURLObj) {
        this.iconURLObj = iconURLObj;
    }

    /**
     * Stores the list reference as given; a null argument resets it to the default state.
     */
    public void setImageObjectVoList(List<ImageObjectVo> imageObjectVoList) {
        this.imageObjectVoList = imageObjectVoList;
    }

    /**
     * Writes detailsAddedAllowed, which isDetailsAddedAllowed reads back; passing false turns off
     * the default of true.
     */
    public void setIsDetailsAddedAllowed(boolean detailsAddedAllowed) {
        this.detailsAddedAllowed = detailsAddedAllowed;
    }

    public void setIsPinBased(String isPinBased) {
        this.isPinBased = isPinBased;
    }

    public void setIsReissueAllowed(String isReissueAllowed) {
        this.isReissueAllowed = isReissueAllowed;
    }

    /**
     * Overwrites itemtype, which otherwise stays 0.
     */
    public void setItemtype(int itemtype) {
        this.itemtype = itemtype;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        this.maskedCardNo = maskedCardNo;
    }

    public void setMerchantLocation(String merchantLocation) {
        this.merchantLocation = merchantLocation;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantPartnerCategory(String merchantPartnerCategory) {
        this.merchantPartnerCategory = merchantPartnerCategory;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    /**
     * Stores the list reference as given; null is accepted.
     */
    public void setQuestions(List<DynamicQuestionRequest> questions) {
        this.questions = questions;
    }

    public void setReasonDetailCode(String reasonDetailCode) {
        this.reasonDetailCode = reasonDetailCode;
    }

    public void setReasonStr(String reasonStr) {
        this.reasonStr = reasonStr;
    }

    /**
     * Stores the list reference as given, separate from questions even though both hold the same
     * element type.
     */
    public void setReasons(List<DynamicQuestionRequest> reasons) {
        this.reasons = reasons;
    }

    public void setRedeemedOn(String redeemedOn) {
        this.redeemedOn = redeemedOn;
    }

    public void setRedeemedPoints(String redeemedPoints) {
        this.redeemedPoints = redeemedPoints;
    }

    public void setRedemptionDays(String redemptionDays) {
        this.redemptionDays = redemptionDays;
    }

    /**
     * Writes the selection state read by isSelected.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSelectedReasonCode(String selectedReasonCode) {
        this.selectedReasonCode = selectedReasonCode;
    }

    public void setSelectedReasonValue(String selectedReasonValue) {
        this.selectedReasonValue = selectedReasonValue;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransDesc(String transDesc) {
        this.transDesc = transDesc;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public void setTransTypeAbbrv(String transTypeAbbrv) {
        this.transTypeAbbrv = transTypeAbbrv;
    }

    public void setTransTypeId(String transTypeId) {
        this.transTypeId = transTypeId;
    }

    /**
     * Overwrites the default layout type of 1 with any int, unchecked.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
