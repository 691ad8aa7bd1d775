/*
 * Holds one transfer record as plain mutable properties, each read and written through its own
 * getter and setter with no validation, conversion or cross-field logic. Amounts, fees, rates,
 * dates, counts and identifiers are all kept as the text they were set with, so parsing and
 * formatting fall to the callers. A few boolean properties carry view state alongside the data,
 * such as whether a row is expanded, whether its date view shows and whether edit or cancel
 * buttons appear. The one derived value is getOwnerACHTypeDescription, which maps the stored
 * ownerACHType code to a message key and resolves it through BaseMethods with the caller's
 * Context. Until setters fill them, every String reads null, every boolean false and priority 0.
 */
package com.i2c.mcpcc.model;

import android.content.Context;

import com.i2c.mobile.base.util.BaseMethods;

/**
 * Declares no constructor, so the implicit no-argument one is the only way to create an instance,
 * and every property is then filled one setter call at a time.
 */
public class TransferDAO {
    /**
     * Both codes are static final ints, so the compiler copies their values into any class that
     * reads them; changing a value here means recompiling every such caller as well.
     */
    public static final int SCHEDULED = 2;
    public static final int RECURRING = 1;
    /**
     * The only numeric field; being a primitive int it reads 0 until setPriority is called, while
     * the String fields read null.
     */
    private int priority;
    private String nameFrom;
    /**
     * The cheque fields hold a reject reason and the identifiers of two separate images as text;
     * nothing here loads an image or checks that both identifiers are present together.
     */
    private String chequeDepositRejectReason;
    private String chequeFrontImageBinaryFileId;
    private String chequeBackImageBinaryFileId;
    private String recurringTransId;
    /**
     * The date fields are plain strings in whatever format they were set with, so ordering or
     * comparing them as dates requires the caller to parse them first.
     */
    private String nextRecuringDate;
    private String lastRecurringDate;
    private String fromAccountNoForDisplay;
    private String fromAccountNameForDisplay;
    private String maskedFundingCardNo;
    private String primaryMaskedCardNo;
    private String transferId;
    private String transferDate;
    private String endDate;
    private String fromReferenceId;
    private String toFromAccountNo;
    /**
     * Kept as text, not a number: no arithmetic, rounding or currency handling happens in this
     * class, so summing or comparing amounts means parsing first.
     */
    private String amount;
    private String toAccountNoForDisplay;
    private String toAccountNameForDisplay;
    private String status;
    private String comments;
    /**
     * The two currency fields are stored independently of each other and of exchangeRate; nothing
     * here checks that a rate is present when the currencies differ.
     */
    private String toCurrency;
    private String fromCurrency;
    private String bankName;
    private String bankAccountSerialNo;
    private String exchangeRate;
    private String thresholdAmount;

    /**
     * View-state flags rather than transfer data; both start false and change only through their
     * setters.
     */
    private boolean expanded;
    private boolean dateViewVisible;
    // fields to mapping single transfer obj
    private String accountTitle;
    private String accountType;
    private String accountNickName;
    /**
     * Raw code read by getOwnerACHTypeDescription; only 1, 2, N, Y, 5 and I3, in any letter case,
     * yield a message there, and any other value, including null, yields an empty string.
     */
    private String ownerACHType;
    private String routingNo;
    private String fee;
    /**
     * Counts such as this and the rec* counts below are strings, so a value like "3" must be
     * parsed before arithmetic and a non-numeric value fails only in the caller.
     */
    private String transferCount;
    private String maskedPurseNo;
    private String transferDuration;
    private String recFirstTransDate;
    private String recLastTransDate;
    private String recFailedCount;
    private String recFailedAmount;
    private String recSuccessAmount;
    private String recCount;
    /**
     * Text rather than boolean, so its getter is named getIsExternalCard and callers compare the
     * string instead of testing a flag.
     */
    private String isExternalCard;
    private String recuringStartDate;
    private String recuringEndDate;
    private String frequencyType;
    private String freqDesc;
    /**
     * Its accessors are isRecDataSaved and setRecDataSaved, so bean-style tools see a property
     * named recDataSaved while the field itself is isRecDataSaved; tools that bind by field name
     * use the other spelling.
     */
    private boolean isRecDataSaved;
    private String nameTo;
    private String maskedCardNo;
    private String statusDesc;
    private String maxAmount;
    private String maskedAccountNo;
    private String fromMaskedCardNo;
    private String maskedToCard;
    private String maskedToCardNo;
    /**
     * The explicit false matches the default a boolean field gets anyway; the accessors give it
     * the bean property name moreDataLoaded.
     */
    private boolean isMoreDataLoaded = false;
    private String maskedFromCard;

    public String getAccountNickName() {
        return accountNickName;
    }

    public void setAccountNickName(String accountNickName) {
        this.accountNickName = accountNickName;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getOwnerACHType() {
        return ownerACHType;
    }

    public void setOwnerACHType(String ownerACHType) {
        this.ownerACHType = ownerACHType;
    }

    /**
     * Turns the stored code into display text: each recognised code picks one message key, which
     * is passed with the given context to BaseMethods.getMessages and its result returned as is.
     * For example, a stored "i3" matches the I3 branch and returns the message for key 12739,
     * while "3" matches nothing and returns "".
     */
    public String getOwnerACHTypeDescription(Context context)
    {
        // The null check comes first because calling equalsIgnoreCase on a null field would throw
        // NullPointerException; a null code returns "" without calling BaseMethods at all.
        if (ownerACHType != null) {
            // Every comparison ignores letter case, so "y" behaves like "Y" and "i3" like "I3";
            // codes N and Y both resolve to the same message key.
            if (ownerACHType.equalsIgnoreCase("1"))
                return BaseMethods.getMessages(context, "11645");
            else if (ownerACHType.equalsIgnoreCase("2"))
                return BaseMethods.getMessages(context, "11646");
            else if (ownerACHType.equalsIgnoreCase("N")) //11647
                return BaseMethods.getMessages(context, "11647");
            else if (ownerACHType.equalsIgnoreCase("Y"))
                return BaseMethods.getMessages(context, "11647"); //11647
            else if (ownerACHType.equalsIgnoreCase("5")) //12715
                return BaseMethods.getMessages(context, "12715");
            else if (ownerACHType.equalsIgnoreCase("I3"))// 12739
                return BaseMethods.getMessages(context, "12739");
            else
                return "";
        } else
            return "";
    }

    public String getRoutingNo() {
        return routingNo;
    }

    public void setRoutingNo(String routingNo) {
        this.routingNo = routingNo;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTransferCount() {
        return transferCount;
    }

    public void setTransferCount(String transferCount) {
        this.transferCount = transferCount;
    }

    public String getMaskedPurseNo() {
        return maskedPurseNo;
    }

    public void setMaskedPurseNo(String maskedPurseNo) {
        this.maskedPurseNo = maskedPurseNo;
    }

    public String getTransferDuration() {
        return transferDuration;
    }

    public void setTransferDuration(String transferDuration) {
        this.transferDuration = transferDuration;
    }

    public String getRecFirstTransDate() {
        return recFirstTransDate;
    }

    public void setRecFirstTransDate(String recFirstTransDate) {
        this.recFirstTransDate = recFirstTransDate;
    }

    public String getRecLastTransDate() {
        return recLastTransDate;
    }

    public void setRecLastTransDate(String recLastTransDate) {
        this.recLastTransDate = recLastTransDate;
    }

    public String getRecFailedCount() {
        return recFailedCount;
    }

    public void setRecFailedCount(String recFailedCount) {
        this.recFailedCount = recFailedCount;
    }

    public String getRecFailedAmount() {
        return recFailedAmount;
    }

    public void setRecFailedAmount(String recFailedAmount) {
        this.recFailedAmount = recFailedAmount;
    }

    public String getRecSuccessAmount() {
        return recSuccessAmount;
    }

    public void setRecSuccessAmount(String recSuccessAmount) {
        this.recSuccessAmount = recSuccessAmount;
    }

    public String getRecCount() {
        return recCount;
    }

    public void setRecCount(String recCount) {
        this.recCount = recCount;
    }

    /**
     * A String getter, so it keeps the get prefix; bean tools expose it as a property named
     * isExternalCard.
     */
    public String getIsExternalCard() {
        return isExternalCard;
    }

    public void setIsExternalCard(String isExternalCard) {
        this.isExternalCard = isExternalCard;
    }

    public String getRecuringStartDate() {
        return recuringStartDate;
    }

    public void setRecuringStartDate(String recuringStartDate) {
        this.recuringStartDate = recuringStartDate;
    }

    public String getRecuringEndDate() {
        return recuringEndDate;
    }

    public void setRecuringEndDate(String recuringEndDate) {
        this.recuringEndDate = recuringEndDate;
    }

    public String getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(String frequencyType) {
        this.frequencyType = frequencyType;
    }

    public String getFreqDesc() {
        return freqDesc;
    }

    public void setFreqDesc(String freqDesc) {
        this.freqDesc = freqDesc;
    }

    public String getNameTo() {
        return nameTo;
    }

    public void setNameTo(String nameTo) {
        this.nameTo = nameTo;
    }

    public String getMaskedCardNo() {
        return maskedCardNo;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        this.maskedCardNo = maskedCardNo;
    }

    /**
     * statusDesc and status are set separately and nothing here keeps them consistent, so updating
     * one leaves the other unchanged.
     */
    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getMaskedAccountNo() {
        return maskedAccountNo;
    }

    public void setMaskedAccountNo(String maskedAccountNo) {
        this.maskedAccountNo = maskedAccountNo;
    }

    public String getFromMaskedCardNo() {
        return fromMaskedCardNo;
    }

    public void setFromMaskedCardNo(String fromMaskedCardNo) {
        this.fromMaskedCardNo = fromMaskedCardNo;
    }

    public String getMaskedToCard() {
        return maskedToCard;
    }

    public void setMaskedToCard(String maskedToCard) {
        this.maskedToCard = maskedToCard;
    }

    public String getMaskedToCardNo() {
        return maskedToCardNo;
    }

    public void setMaskedToCardNo(String maskedToCardNo) {
        this.maskedToCardNo = maskedToCardNo;
    }

    /**
     * A single field serves both directions, as its name reads; which account it holds depends on
     * whoever sets it.
     */
    public String getToFromAccountNo() {
        return toFromAccountNo;
    }

    public void setToFromAccountNo(String toFromAccountNo) {
        this.toFromAccountNo = toFromAccountNo;
    }

    public String getNameFrom() {
        return nameFrom;
    }

    public void setNameFrom(String nameFrom) {
        this.nameFrom = nameFrom;
    }

    public String getRecurringTransId() {
        return recurringTransId;
    }

    public void setRecurringTransId(String recurringTransId) {
        this.recurringTransId = recurringTransId;
    }

    public String getFromCurrency() {
        return fromCurrency;
    }

    public void setFromCurrency(String fromCurrency) {
        this.fromCurrency = fromCurrency;
    }

    public String getToCurrency() {
        return toCurrency;
    }

    public void setToCurrency(String toCurrency) {
        this.toCurrency = toCurrency;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccountSerialNo() {
        return bankAccountSerialNo;
    }

    public void setBankAccountSerialNo(String bankAccountSerialNo) {
        this.bankAccountSerialNo = bankAccountSerialNo;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getThresholdAmount() {
        return thresholdAmount;
    }

    public void setThresholdAmount(String thresholdAmount) {
        this.thresholdAmount = thresholdAmount;
    }

    public String getChequeDepositRejectReason() {
        return chequeDepositRejectReason;
    }

    public void setChequeDepositRejectReason(String chequeDepositRejectReason) {
        this.chequeDepositRejectReason = chequeDepositRejectReason;
    }

    public String getChequeFrontImageBinaryFileId() {
        return chequeFrontImageBinaryFileId;
    }

    public void setChequeFrontImageBinaryFileId(String chequeFrontImageBinaryFileId) {
        this.chequeFrontImageBinaryFileId = chequeFrontImageBinaryFileId;
    }

    public String getChequeBackImageBinaryFileId() {
        return chequeBackImageBinaryFileId;
    }

    public void setChequeBackImageBinaryFileId(String chequeBackImageBinaryFileId) {
        this.chequeBackImageBinaryFileId = chequeBackImageBinaryFileId;
    }

    /**
     * Reads the expanded view flag; its setter comes further down, after the edit and cancel
     * button fields.
     */
    public boolean isExpanded() {
        return expanded;
    }


    /**
     * Declared among the accessors rather than with the other fields; it starts false and nothing
     * in this class derives it from status or dates, so only a setter call makes it true.
     */
    private boolean showEditButton;

    public boolean isShowEditButton() {
        return showEditButton;
    }

    public void setShowEditButton(boolean showEditButton) {
        this.showEditButton = showEditButton;
    }

    /**
     * Like showEditButton, a standalone view flag starting false and set only from outside.
     */
    private boolean showCancelButton;

    public boolean isShowCancelButton() {
        return showCancelButton;
    }

    public void setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    /**
     * Writes the same expanded field that isExpanded reads; toggling it has no effect on any other
     * property.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isDateViewVisible() {
        return dateViewVisible;
    }

    public void setDateViewVisible(boolean dateViewVisible) {
        this.dateViewVisible = dateViewVisible;
    }

    public String getNextRecuringDate() {
        return nextRecuringDate;
    }

    public void setNextRecuringDate(String nextRecuringDate) {
        this.nextRecuringDate = nextRecuringDate;
    }

    public String getLastRecurringDate() {
        return lastRecurringDate;
    }

    public void setLastRecurringDate(String lastRecurringDate) {
        this.lastRecurringDate = lastRecurringDate;
    }

    /**
     * Returns the text exactly as set; a null here means setAmount was never called or was given
     * null.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getFromAccountNoForDisplay() {
        return fromAccountNoForDisplay;
    }

    public void setFromAccountNoForDisplay(String fromAccountNoForDisplay) {
        this.fromAccountNoForDisplay = fromAccountNoForDisplay;
    }

    public String getToAccountNoForDisplay() {
        return toAccountNoForDisplay;
    }

    public void setToAccountNoForDisplay(String toAccountNoForDisplay) {
        this.toAccountNoForDisplay = toAccountNoForDisplay;
    }

    public String getMaskedFundingCardNo() {
        return maskedFundingCardNo;
    }

    public void setMaskedFundingCardNo(String maskedFundingCardNo) {
        this.maskedFundingCardNo = maskedFundingCardNo;
    }

    public String getPrimaryMaskedCardNo() {
        return primaryMaskedCardNo;
    }

    public void setPrimaryMaskedCardNo(String primaryMaskedCardNo) {
        this.primaryMaskedCardNo = primaryMaskedCardNo;
    }

    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public String getFromReferenceId() {
        return fromReferenceId;
    }

    public void setFromReferenceId(String fromReferenceId) {
        this.fromReferenceId = fromReferenceId;
    }

    /**
     * Returns 0 when never set, which callers cannot tell apart from a priority explicitly set to
     * 0.
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getFromAccountNameForDisplay() {
        return fromAccountNameForDisplay;
    }

    public void setFromAccountNameForDisplay(String fromAccountNameForDisplay) {
        this.fromAccountNameForDisplay = fromAccountNameForDisplay;
    }

    public String getToAccountNameForDisplay() {
        return toAccountNameForDisplay;
    }

    public void setToAccountNameForDisplay(String toAccountNameForDisplay) {
        this.toAccountNameForDisplay = toAccountNameForDisplay;
    }

    public boolean isRecDataSaved() {
        return isRecDataSaved;
    }

    /**
     * Writes the isRecDataSaved field; the parameter name drops the is prefix, so the assignment
     * needs no this qualifier.
     */
    public void setRecDataSaved(boolean recDataSaved) {
        isRecDataSaved = recDataSaved;
    }

    public boolean isMoreDataLoaded() {
        return isMoreDataLoaded;
    }

    /**
     * Same pattern as setRecDataSaved, assigning the isMoreDataLoaded field from a parameter
     * without the is prefix.
     */
    public void setMoreDataLoaded(boolean moreDataLoaded) {
        isMoreDataLoaded = moreDataLoaded;
    }

    public String getMaskedFromCard() {
        return maskedFromCard;
    }

    /**
     * The last accessor pair; maskedFromCard is stored apart from fromMaskedCardNo and
     * maskedFundingCardNo, and nothing links their values.
     */
    public void setMaskedFromCard(String maskedFromCard) {
        this.maskedFromCard = maskedFromCard;
    }


}
