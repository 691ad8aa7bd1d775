/*
 * Holds one bill-payment transaction as plain fields: amounts, counts and dates stored as Strings
 * or untyped Objects, a linked Payee, two nullable Boolean flags and four primitive boolean flags.
 * Every getter returns the stored reference and every setter replaces it, with no parsing,
 * formatting or validation. Any interpretation of the text values is left to the code that reads
 * them.
 */
package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

public class BillPaymentTransaction extends BaseModel {
    /**
     * Typed Object, as are cancelDate, lastPaymentDate and nextPaymentDate, whereas
     * firstPaymentDate, scheduleDate and recEndDate are Strings. Code handling dates from this
     * class must therefore cope with both kinds.
     */
    private Object activityDate;
    /**
     * This amount, like fee, maxAmount, paidAmountTillDate, remainingAmount and the two totals, is
     * a String. Any arithmetic or comparison needs parsing first, and parse errors surface in the
     * caller, not here.
     */
    private String amount;
    private Object cancelDate;
    private String cardNumber;
    private Object comments;
    private String duration;
    private Object durationDescription;
    private String fee;
    private String firstPaymentDate;
    /**
     * Object-typed even though amount is a String, so callers must check the runtime type before
     * casting or formatting it.
     */
    private Object formattedAmount;
    private String freqLimit;
    private String frequency;
    private String frequencyDescription;
    private Object lastPaymentDate;
    private String maxAmount;
    private Object nextPaymentDate;
    private String paidAmountTillDate;
    /**
     * paidFrom and paidFromSerialNo are Objects with no declared relation to each other or to
     * cardNumber; setting one leaves the others unchanged.
     */
    private Object paidFrom;
    private Object paidFromSerialNo;
    /**
     * The only field typed as another model class. The setter stores the given instance itself, so
     * later changes to that instance are visible through getPayee.
     */
    private Payee payee;
    /**
     * paymentId and recurringPaymentId are Strings, while paymentRefNumber and selectedPaymentId
     * are Objects, so compare the String ids with equals and check the type of the others first.
     */
    private String paymentId;
    private Object paymentRefNumber;
    private String paymentStatus;
    private String paymentStatusDescription;
    /**
     * Payment counts are Strings, not numbers, so "3" and "03" are unequal until parsed, and
     * paymentsFailed plus paymentsMade is not checked against paymentsScheduled anywhere in this
     * class.
     */
    private String paymentsFailed;
    private String paymentsMade;
    private String paymentsRemaining;
    private String paymentsScheduled;
    private String recEndDate;
    private String recurringPaymentId;
    /**
     * Boolean wrappers here and in requestFromPayee are null until set. Unboxing them directly, as
     * in if (getRecurringTransaction()), then throws NullPointerException;
     * Boolean.TRUE.equals(...) avoids that.
     */
    private Boolean recurringTransaction;
    private String remainingAmount;
    private Boolean requestFromPayee;
    private String scheduleDate;
    private Object selectedPaymentId;
    private String totalFailedAmount;
    private String totalScheduledAmount;

    /**
     * The explicit false matches the default a boolean field gets anyway. All four flags start
     * false on each new instance and change only through their own setters.
     */
    private boolean isSwiped = false;
    private boolean isMoreDataLoaded;
    private boolean isDateViewVisible;
    private boolean isExpanded;

    public Object getActivityDate() {
        return activityDate;
    }

    public String getAmount() {
        return amount;
    }

    public Object getCancelDate() {
        return cancelDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public Object getComments() {
        return comments;
    }

    public String getDuration() {
        return duration;
    }

    public Object getDurationDescription() {
        return durationDescription;
    }

    public String getFee() {
        return fee;
    }

    public String getFirstPaymentDate() {
        return firstPaymentDate;
    }

    public Object getFormattedAmount() {
        return formattedAmount;
    }

    public String getFreqLimit() {
        return freqLimit;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getFrequencyDescription() {
        return frequencyDescription;
    }

    public Object getLastPaymentDate() {
        return lastPaymentDate;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public Object getNextPaymentDate() {
        return nextPaymentDate;
    }

    public String getPaidAmountTillDate() {
        return paidAmountTillDate;
    }

    public Object getPaidFrom() {
        return paidFrom;
    }

    public Object getPaidFromSerialNo() {
        return paidFromSerialNo;
    }

    public Payee getPayee() {
        return payee;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public Object getPaymentRefNumber() {
        return paymentRefNumber;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentStatusDescription() {
        return paymentStatusDescription;
    }

    public String getPaymentsFailed() {
        return paymentsFailed;
    }

    public String getPaymentsMade() {
        return paymentsMade;
    }

    public String getPaymentsRemaining() {
        return paymentsRemaining;
    }

    public String getPaymentsScheduled() {
        return paymentsScheduled;
    }

    public String getRecEndDate() {
        return recEndDate;
    }

    public String getRecurringPaymentId() {
        return recurringPaymentId;
    }

    /**
     * Returns the wrapper itself, which may be null; see the note on the field.
     */
    public Boolean getRecurringTransaction() {
        return recurringTransaction;
    }

    public String getRemainingAmount() {
        return remainingAmount;
    }

    public Boolean getRequestFromPayee() {
        return requestFromPayee;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public Object getSelectedPaymentId() {
        return selectedPaymentId;
    }

    public String getTotalFailedAmount() {
        return totalFailedAmount;
    }

    public String getTotalScheduledAmount() {
        return totalScheduledAmount;
    }

    /**
     * Getters for the four primitive flags keep the is prefix, and their setters drop it:
     * isDateViewVisible pairs with setDateViewVisible, isSwiped with setSwiped.
     */
    public boolean isDateViewVisible() {
        return isDateViewVisible;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isMoreDataLoaded() {
        return isMoreDataLoaded;
    }

    public boolean isSwiped() {
        return isSwiped;
    }

    public void setActivityDate(Object activityDate) {
        this.activityDate = activityDate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCancelDate(Object cancelDate) {
        this.cancelDate = cancelDate;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setComments(Object comments) {
        this.comments = comments;
    }

    public void setDateViewVisible(boolean dateViewVisible) {
        isDateViewVisible = dateViewVisible;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDurationDescription(Object durationDescription) {
        this.durationDescription = durationDescription;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFirstPaymentDate(String firstPaymentDate) {
        this.firstPaymentDate = firstPaymentDate;
    }

    public void setFormattedAmount(Object formattedAmount) {
        this.formattedAmount = formattedAmount;
    }

    public void setFreqLimit(String freqLimit) {
        this.freqLimit = freqLimit;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setFrequencyDescription(String frequencyDescription) {
        this.frequencyDescription = frequencyDescription;
    }

    public void setLastPaymentDate(Object lastPaymentDate) {
        this.lastPaymentDate = lastPaymentDate;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMoreDataLoaded(boolean moreDataLoaded) {
        isMoreDataLoaded = moreDataLoaded;
    }

    public void setNextPaymentDate(Object nextPaymentDate) {
        this.nextPaymentDate = nextPaymentDate;
    }

    public void setPaidAmountTillDate(String paidAmountTillDate) {
        this.paidAmountTillDate = paidAmountTillDate;
    }

    public void setPaidFrom(Object paidFrom) {
        this.paidFrom = paidFrom;
    }

    public void setPaidFromSerialNo(Object paidFromSerialNo) {
        this.paidFromSerialNo = paidFromSerialNo;
    }

    /**
     * Accepts null, which clears the link, after which getPayee returns null.
     */
    public void setPayee(Payee payee) {
        this.payee = payee;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPaymentRefNumber(Object paymentRefNumber) {
        this.paymentRefNumber = paymentRefNumber;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPaymentStatusDescription(String paymentStatusDescription) {
        this.paymentStatusDescription = paymentStatusDescription;
    }

    public void setPaymentsFailed(String paymentsFailed) {
        this.paymentsFailed = paymentsFailed;
    }

    public void setPaymentsMade(String paymentsMade) {
        this.paymentsMade = paymentsMade;
    }

    public void setPaymentsRemaining(String paymentsRemaining) {
        this.paymentsRemaining = paymentsRemaining;
    }

    public void setPaymentsScheduled(String paymentsScheduled) {
        this.paymentsScheduled = paymentsScheduled;
    }

    public void setRecEndDate(String recEndDate) {
        this.recEndDate = recEndDate;
    }

    public void setRecurringPaymentId(String recurringPaymentId) {
        this.recurringPaymentId = recurringPaymentId;
    }

    public void setRecurringTransaction(Boolean recurringTransaction) {
        this.recurringTransaction = recurringTransaction;
    }

    public void setRemainingAmount(String remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    public void setRequestFromPayee(Boolean requestFromPayee) {
        this.requestFromPayee = requestFromPayee;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setSelectedPaymentId(Object selectedPaymentId) {
        this.selectedPaymentId = selectedPaymentId;
    }

    public void setSwiped(boolean swiped) {
        isSwiped = swiped;
    }

    public void setTotalFailedAmount(String totalFailedAmount) {
        this.totalFailedAmount = totalFailedAmount;
    }

    public void setTotalScheduledAmount(String totalScheduledAmount) {
        this.totalScheduledAmount = totalScheduledAmount;
    }
}
