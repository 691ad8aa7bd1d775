/*
 * Carries one payment-activity entry as a mutable bean, and PaymentActivityResponse holds these
 * entries in its list. Its fields are reached through plain getters and setters with no checks or
 * conversion. No setter updates any other field, so related values such as amount, formattedAmount
 * and paymentAmount stay consistent only if whoever fills them keeps them so. The three primitive
 * flags at the end default to false, while every other field is an object reference that stays
 * null until set.
 */
package com.i2c.mcpcc.creditpayment.paymentactivity.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class PaymentActivity extends BaseModel {

    /**
     * amount is the only numeric amount field and is a boxed Double, so it is null until set, and
     * unboxing it while unset throws NullPointerException. As a binary double it cannot hold most
     * decimal fractions exactly; adding 0.1 and 0.2 gives 0.30000000000000004.
     */
    private Double amount;
    private String amountBasis;
    private String amountBasisDesc;
    private String bank;
    private String bankAccountNo;
    private String bankAddress;
    private String cardAccount;
    private String cardSrNo;
    private String checkAccountNo;
    /**
     * The date and time fields are plain strings: checkPostingDate, paymentDate, postedDate,
     * recurringDate, transDate, transTime and transferDate. No format is enforced, and comparing
     * them as strings orders them by characters rather than by time.
     */
    private String checkPostingDate;
    private String checkStatus;
    private String chequeImageFsdId;
    /**
     * chequeImageURL and chequeImageFsdId are independent strings, so setting one does not fill or
     * clear the other.
     */
    private String chequeImageURL;
    private String chequeNo;
    /**
     * currencyCode is stored apart from amount, and nothing here applies it to formattedAmount.
     */
    private String currencyCode;
    private String deferredBalanceAdjusted;
    private String description;
    private String firstName;
    /**
     * formattedAmount and paymentAmount are strings held apart from the Double amount, so changing
     * amount leaves both of them untouched.
     */
    private String formattedAmount;
    private String lastName;
    private String maskedCardNo;
    /**
     * minimumPaymentAmount is a boxed Integer, unlike the Double amount, so it holds only whole
     * numbers and is null until set.
     */
    private Integer minimumPaymentAmount;
    private String nameOnCard;
    private String payementId;
    private String paymentAmount;
    private String paymentDate;
    private String paymentMode;
    private String paymentSerialNo;
    private String paymentType;
    private String paymentTypeId;
    private String postedDate;
    private String promotion;
    private String promotionId;
    /**
     * recTransId is a String, while recurringTransId further down is a Boolean. They are stored
     * independently, and either can be set without the other.
     */
    private String recTransId;
    /**
     * recurringAmount and recurringNumberOfPayments are strings, so any arithmetic needs them
     * parsed first. Parsing throws NumberFormatException on empty or non-numeric text.
     */
    private String recurringAmount;
    private String recurringDate;
    private String recurringNumberOfPayments;
    /**
     * recurringTransId is a boxed Boolean with three states, and unboxing it in a condition throws
     * NullPointerException while it is null.
     */
    private Boolean recurringTransId;
    private String referenceNumber;
    private String serviceId;
    private String status;
    private String statusDescription;
    /**
     * traceAuditNo is a boxed Integer, null until set, and is kept separate from the string
     * transId.
     */
    private Integer traceAuditNo;
    private String transDate;
    private String transId;
    private String transTime;
    private String transType;
    private String transTypeGroupId;
    private String transferContinuity;
    private String transferDate;
    private String type;
    private String typeDescription;
    private String accountSrNo;

    /**
     * Both transfer lists are typed List<Object>, so their elements can be of any class, and
     * readers must check each element's type before casting. Either list is null until its setter
     * is called.
     */
    private List<Object> paymentActivityTransferList;
    private List<Object> paymentScheduleTransferList;

    /**
     * expanded, isDateViewVisible and isSwiped are primitives, so they default to false and can
     * never be null.
     */
    private boolean expanded;
    // UI
    private boolean isDateViewVisible;
    private boolean isSwiped;

    public String getAccountSrNo() {
        return accountSrNo;
    }

    public Double getAmount() {
        return amount;
    }

    public String getAmountBasis() {
        return amountBasis;
    }

    public String getAmountBasisDesc() {
        return amountBasisDesc;
    }

    public String getBank() {
        return bank;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public String getCardAccount() {
        return cardAccount;
    }

    public String getCardSrNo() {
        return cardSrNo;
    }

    public String getCheckAccountNo() {
        return checkAccountNo;
    }

    public String getCheckPostingDate() {
        return checkPostingDate;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getChequeImageFsdId() {
        return chequeImageFsdId;
    }

    public String getChequeImageURL() {
        return chequeImageURL;
    }

    public String getChequeNo() {
        return chequeNo;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDeferredBalanceAdjusted() {
        return deferredBalanceAdjusted;
    }

    public String getDescription() {
        return description;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFormattedAmount() {
        return formattedAmount;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMaskedCardNo() {
        return maskedCardNo;
    }

    public Integer getMinimumPaymentAmount() {
        return minimumPaymentAmount;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public String getPayementId() {
        return payementId;
    }

    /**
     * Returns the stored list itself, not a copy. Changes made through the returned list are seen
     * by this object and by anyone else holding the same reference.
     */
    public List<Object> getPaymentActivityTransferList() {
        return paymentActivityTransferList;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    /**
     * Like getPaymentActivityTransferList, this returns the stored reference. A null result means
     * the list was never set, not that it is empty.
     */
    public List<Object> getPaymentScheduleTransferList() {
        return paymentScheduleTransferList;
    }

    public String getPaymentSerialNo() {
        return paymentSerialNo;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPaymentTypeId() {
        return paymentTypeId;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getRecTransId() {
        return recTransId;
    }

    public String getRecurringAmount() {
        return recurringAmount;
    }

    public String getRecurringDate() {
        return recurringDate;
    }

    public String getRecurringNumberOfPayments() {
        return recurringNumberOfPayments;
    }

    public Boolean getRecurringTransId() {
        return recurringTransId;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public Integer getTraceAuditNo() {
        return traceAuditNo;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransId() {
        return transId;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getTransType() {
        return transType;
    }

    public String getTransTypeGroupId() {
        return transTypeGroupId;
    }

    public String getTransferContinuity() {
        return transferContinuity;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public String getType() {
        return type;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    /**
     * Under the JavaBeans boolean convention, this accessor and setDateViewVisible expose the
     * property as dateViewVisible, without the field's "is" prefix.
     */
    public boolean isDateViewVisible() {
        return isDateViewVisible;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * isSwiped and setSwiped follow the same convention, so the property is exposed as swiped.
     */
    public boolean isSwiped() {
        return isSwiped;
    }

    public void setAccountSrNo(String accountSrNo) {
        this.accountSrNo = accountSrNo;
    }

    /**
     * Passing null clears the amount, and no other amount field is recalculated.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setAmountBasis(String amountBasis) {
        this.amountBasis = amountBasis;
    }

    public void setAmountBasisDesc(String amountBasisDesc) {
        this.amountBasisDesc = amountBasisDesc;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public void setCardAccount(String cardAccount) {
        this.cardAccount = cardAccount;
    }

    public void setCardSrNo(String cardSrNo) {
        this.cardSrNo = cardSrNo;
    }

    public void setCheckAccountNo(String checkAccountNo) {
        this.checkAccountNo = checkAccountNo;
    }

    public void setCheckPostingDate(String checkPostingDate) {
        this.checkPostingDate = checkPostingDate;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setChequeImageFsdId(String chequeImageFsdId) {
        this.chequeImageFsdId = chequeImageFsdId;
    }

    public void setChequeImageURL(String chequeImageURL) {
        this.chequeImageURL = chequeImageURL;
    }

    public void setChequeNo(String chequeNo) {
        this.chequeNo = chequeNo;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * A plain assignment works here because the parameter dateViewVisible has a different name
     * from the field isDateViewVisible, so nothing is shadowed.
     */
    public void setDateViewVisible(boolean dateViewVisible) {
        isDateViewVisible = dateViewVisible;
    }

    public void setDeferredBalanceAdjusted(String deferredBalanceAdjusted) {
        this.deferredBalanceAdjusted = deferredBalanceAdjusted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFormattedAmount(String formattedAmount) {
        this.formattedAmount = formattedAmount;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        this.maskedCardNo = maskedCardNo;
    }

    /**
     * The parameter is an Integer, so a fractional minimum must be made whole by the caller before
     * it can be stored.
     */
    public void setMinimumPaymentAmount(Integer minimumPaymentAmount) {
        this.minimumPaymentAmount = minimumPaymentAmount;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setPayementId(String payementId) {
        this.payementId = payementId;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * through getPaymentActivityTransferList.
     */
    public void setPaymentActivityTransferList(List<Object> paymentActivityTransferList) {
        this.paymentActivityTransferList = paymentActivityTransferList;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    /**
     * Stores the list by reference, as setPaymentActivityTransferList does, so the caller's later
     * edits show through getPaymentScheduleTransferList.
     */
    public void setPaymentScheduleTransferList(List<Object> paymentScheduleTransferList) {
        this.paymentScheduleTransferList = paymentScheduleTransferList;
    }

    public void setPaymentSerialNo(String paymentSerialNo) {
        this.paymentSerialNo = paymentSerialNo;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setRecTransId(String recTransId) {
        this.recTransId = recTransId;
    }

    public void setRecurringAmount(String recurringAmount) {
        this.recurringAmount = recurringAmount;
    }

    public void setRecurringDate(String recurringDate) {
        this.recurringDate = recurringDate;
    }

    public void setRecurringNumberOfPayments(String recurringNumberOfPayments) {
        this.recurringNumberOfPayments = recurringNumberOfPayments;
    }

    public void setRecurringTransId(Boolean recurringTransId) {
        this.recurringTransId = recurringTransId;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    /**
     * As in setDateViewVisible, the parameter swiped does not shadow the field isSwiped, so a
     * plain assignment reaches the field.
     */
    public void setSwiped(boolean swiped) {
        isSwiped = swiped;
    }

    public void setTraceAuditNo(Integer traceAuditNo) {
        this.traceAuditNo = traceAuditNo;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setTransTypeGroupId(String transTypeGroupId) {
        this.transTypeGroupId = transTypeGroupId;
    }

    public void setTransferContinuity(String transferContinuity) {
        this.transferContinuity = transferContinuity;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }
}
