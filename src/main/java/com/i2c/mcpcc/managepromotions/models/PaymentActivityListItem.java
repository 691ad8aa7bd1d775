/*
 * Holds one payment activity record as private String fields, each exposed through a matching
 * getter and setter with no checks or conversions. Every field, including amounts, dates, counts
 * and ids, is text, so any parsing, arithmetic or date handling falls to the caller. Fields read
 * null until set, and setters overwrite freely.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.NewBaseModel;

/**
 * Extends NewBaseModel and adds only plain field storage and access.
 */
public class PaymentActivityListItem extends NewBaseModel{

    private String bank;

    private String cardSrNo;

    private String paymentDate;

    private String paymentSerialNo;

    /**
     * The recurring fields (amount, date, number of payments, transaction id) are independent
     * strings; nothing checks that they are set together or agree.
     */
    private String recurringAmount;

    /**
     * amount and formattedAmount are kept apart: setting one never updates the other, so a caller
     * changing the amount must also set the formatted text.
     */
    private String amount;

    private String referenceNumber;

    /**
     * recTransId and recurringTransId are two distinct fields with no link between them in this
     * class.
     */
    private String recTransId;

    /**
     * status and statusDescription are set separately, so they can disagree if only one is
     * updated.
     */
    private String status;

    private String deferredBalanceAdjusted;

    private String accountSrNo;

    private String chequeNo;

    private String recurringNumberOfPayments;

    /**
     * paymentTypeId and paymentType are likewise separate and not kept in step here.
     */
    private String paymentTypeId;

    private String statusDescription;

    private String amountBasis;

    private String recurringTransId;

    private String paymentType;

    private String paymentMode;

    private String recurringDate;

    private String formattedAmount;

    /**
     * Getters hand back the stored value unchanged, so null comes back for any field never set.
     */
    public String getAccountSrNo() {
        return accountSrNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmountBasis() {
        return amountBasis;
    }

    public String getBank() {
        return bank;
    }

    public String getCardSrNo() {
        return cardSrNo;
    }

    public String getChequeNo() {
        return chequeNo;
    }

    public String getDeferredBalanceAdjusted() {
        return deferredBalanceAdjusted;
    }

    public String getFormattedAmount() {
        return formattedAmount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getPaymentMode() {
        return paymentMode;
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

    public String getRecurringTransId() {
        return recurringTransId;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    /**
     * Setters accept any String, including null or empty, without validation.
     */
    public void setAccountSrNo(String accountSrNo) {
        this.accountSrNo = accountSrNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountBasis(String amountBasis) {
        this.amountBasis = amountBasis;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setCardSrNo(String cardSrNo) {
        this.cardSrNo = cardSrNo;
    }

    public void setChequeNo(String chequeNo) {
        this.chequeNo = chequeNo;
    }

    public void setDeferredBalanceAdjusted(String deferredBalanceAdjusted) {
        this.deferredBalanceAdjusted = deferredBalanceAdjusted;
    }

    public void setFormattedAmount(String formattedAmount) {
        this.formattedAmount = formattedAmount;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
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

    public void setRecurringTransId(String recurringTransId) {
        this.recurringTransId = recurringTransId;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }
}
