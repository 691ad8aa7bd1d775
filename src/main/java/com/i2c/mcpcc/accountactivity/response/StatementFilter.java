/*
 * Carries the data of one statement period as plain fields with getters and setters and no logic.
 * Value types are mixed: three amounts are primitive doubles, four flags are boxed Booleans,
 * several amounts and dates are Strings, and many fields are untyped Object. Each reader therefore
 * has to handle the field's own type rather than assume a shared one.
 */
package com.i2c.mcpcc.accountactivity.response;

import com.i2c.mcpcc.base.BaseModel;

public class StatementFilter extends BaseModel {
    /**
     * Primitive double: an unset value reads as 0.0, so it can't be told apart from a real zero
     * amount.
     */
    private double balanceTransfers;
    private double cashAdvances;
    /**
     * Dates such as this one, startingDate and statementDate are held as raw Strings; no format is
     * enforced here, so parsing is up to the caller.
     */
    private String closingDate;
    /**
     * Declared as Object, like most of the fields below; a caller must check the runtime type, for
     * example with instanceof, before casting, or a mismatched cast throws ClassCastException.
     */
    private Object csvFileBinaryId;
    /**
     * Boxed Boolean, as are lastSatement, previousSatement and transactionHistory: it can be null,
     * and unboxing a null in a boolean condition throws NullPointerException.
     */
    private Boolean currentSatement;
    private Object fileDescription;
    /**
     * An amount kept as a String, as are otherCredits and statSummaryFeeCharged, so it must be
     * parsed before any arithmetic.
     */
    private String interestCharged;
    private Boolean lastSatement;
    private Object minPaymentDue;
    private String otherCredits;
    private Object pagingAwareSupport;
    private Object paymentDueDate;
    private Object pdfFileBinaryId;
    /**
     * Not linked in code to the previous1 and previous2 slots of StatementFilterResponse; this is
     * a single untyped field of one period.
     */
    private Object previous;
    private Object previousBalance;
    private Boolean previousSatement;
    private double purchasesBalance;
    private String startingDate;
    /**
     * Of the statSummary fields, only statSummaryFeeCharged has a concrete type, String; the rest
     * are Object.
     */
    private Object statSummaryCharges;
    private Object statSummaryClosingDate;
    private Object statSummaryCredit;
    private Object statSummaryCurrCharges;
    private Object statSummaryCurrentDate;
    private String statSummaryFeeCharged;
    private Object statSummaryLastBal;
    private Object statSummaryOutBal;
    private Object statSummaryPayments;
    private Object statementBalance;
    private String statementDate;
    private String title;
    private Object totalBalance;
    private Object tranHistory;
    private Boolean transactionHistory;
    private Object xslFileBinaryId;

    /**
     * Returns the primitive directly, so the result is never null.
     */
    public double getBalanceTransfers() {
        return balanceTransfers;
    }

    public double getCashAdvances() {
        return cashAdvances;
    }

    public String getClosingDate() {
        return closingDate;
    }

    public Object getCsvFileBinaryId() {
        return csvFileBinaryId;
    }

    /**
     * Returns the boxed value as stored; Boolean.TRUE.equals on the result avoids the
     * NullPointerException that using it directly in a condition would raise when it is null.
     */
    public Boolean getCurrentSatement() {
        return currentSatement;
    }

    public Object getFileDescription() {
        return fileDescription;
    }

    public String getInterestCharged() {
        return interestCharged;
    }

    public Boolean getLastSatement() {
        return lastSatement;
    }

    public Object getMinPaymentDue() {
        return minPaymentDue;
    }

    public String getOtherCredits() {
        return otherCredits;
    }

    public Object getPagingAwareSupport() {
        return pagingAwareSupport;
    }

    public Object getPaymentDueDate() {
        return paymentDueDate;
    }

    public Object getPdfFileBinaryId() {
        return pdfFileBinaryId;
    }

    public Object getPrevious() {
        return previous;
    }

    public Object getPreviousBalance() {
        return previousBalance;
    }

    public Boolean getPreviousSatement() {
        return previousSatement;
    }

    public double getPurchasesBalance() {
        return purchasesBalance;
    }

    public String getStartingDate() {
        return startingDate;
    }

    public Object getStatSummaryCharges() {
        return statSummaryCharges;
    }

    public Object getStatSummaryClosingDate() {
        return statSummaryClosingDate;
    }

    public Object getStatSummaryCredit() {
        return statSummaryCredit;
    }

    public Object getStatSummaryCurrCharges() {
        return statSummaryCurrCharges;
    }

    public Object getStatSummaryCurrentDate() {
        return statSummaryCurrentDate;
    }

    /**
     * The only statSummary getter with a concrete type.
     */
    public String getStatSummaryFeeCharged() {
        return statSummaryFeeCharged;
    }

    public Object getStatSummaryLastBal() {
        return statSummaryLastBal;
    }

    public Object getStatSummaryOutBal() {
        return statSummaryOutBal;
    }

    public Object getStatSummaryPayments() {
        return statSummaryPayments;
    }

    public Object getStatementBalance() {
        return statementBalance;
    }

    public String getStatementDate() {
        return statementDate;
    }

    public String getTitle() {
        return title;
    }

    public Object getTotalBalance() {
        return totalBalance;
    }

    /**
     * tranHistory is an untyped Object while transactionHistory is a Boolean flag; the names are
     * close, so pick the accessor by the type you need.
     */
    public Object getTranHistory() {
        return tranHistory;
    }

    public Boolean getTransactionHistory() {
        return transactionHistory;
    }

    public Object getXslFileBinaryId() {
        return xslFileBinaryId;
    }

    /**
     * Takes a primitive double, so passing a null Double unboxes and throws NullPointerException
     * before the field changes.
     */
    public void setBalanceTransfers(double balanceTransfers) {
        this.balanceTransfers = balanceTransfers;
    }

    public void setCashAdvances(double cashAdvances) {
        this.cashAdvances = cashAdvances;
    }

    public void setClosingDate(String closingDate) {
        this.closingDate = closingDate;
    }

    public void setCsvFileBinaryId(Object csvFileBinaryId) {
        this.csvFileBinaryId = csvFileBinaryId;
    }

    /**
     * Accepts null, which the getter then returns unchanged.
     */
    public void setCurrentSatement(Boolean currentSatement) {
        this.currentSatement = currentSatement;
    }

    public void setFileDescription(Object fileDescription) {
        this.fileDescription = fileDescription;
    }

    public void setInterestCharged(String interestCharged) {
        this.interestCharged = interestCharged;
    }

    public void setLastSatement(Boolean lastSatement) {
        this.lastSatement = lastSatement;
    }

    public void setMinPaymentDue(Object minPaymentDue) {
        this.minPaymentDue = minPaymentDue;
    }

    public void setOtherCredits(String otherCredits) {
        this.otherCredits = otherCredits;
    }

    public void setPagingAwareSupport(Object pagingAwareSupport) {
        this.pagingAwareSupport = pagingAwareSupport;
    }

    public void setPaymentDueDate(Object paymentDueDate) {
        this.paymentDueDate = paymentDueDate;
    }

    public void setPdfFileBinaryId(Object pdfFileBinaryId) {
        this.pdfFileBinaryId = pdfFileBinaryId;
    }

    public void setPrevious(Object previous) {
        this.previous = previous;
    }

    public void setPreviousBalance(Object previousBalance) {
        this.previousBalance = previousBalance;
    }

    public void setPreviousSatement(Boolean previousSatement) {
        this.previousSatement = previousSatement;
    }

    public void setPurchasesBalance(double purchasesBalance) {
        this.purchasesBalance = purchasesBalance;
    }

    public void setStartingDate(String startingDate) {
        this.startingDate = startingDate;
    }

    public void setStatSummaryCharges(Object statSummaryCharges) {
        this.statSummaryCharges = statSummaryCharges;
    }

    public void setStatSummaryClosingDate(Object statSummaryClosingDate) {
        this.statSummaryClosingDate = statSummaryClosingDate;
    }

    public void setStatSummaryCredit(Object statSummaryCredit) {
        this.statSummaryCredit = statSummaryCredit;
    }

    public void setStatSummaryCurrCharges(Object statSummaryCurrCharges) {
        this.statSummaryCurrCharges = statSummaryCurrCharges;
    }

    public void setStatSummaryCurrentDate(Object statSummaryCurrentDate) {
        this.statSummaryCurrentDate = statSummaryCurrentDate;
    }

    public void setStatSummaryFeeCharged(String statSummaryFeeCharged) {
        this.statSummaryFeeCharged = statSummaryFeeCharged;
    }

    public void setStatSummaryLastBal(Object statSummaryLastBal) {
        this.statSummaryLastBal = statSummaryLastBal;
    }

    public void setStatSummaryOutBal(Object statSummaryOutBal) {
        this.statSummaryOutBal = statSummaryOutBal;
    }

    public void setStatSummaryPayments(Object statSummaryPayments) {
        this.statSummaryPayments = statSummaryPayments;
    }

    public void setStatementBalance(Object statementBalance) {
        this.statementBalance = statementBalance;
    }

    public void setStatementDate(String statementDate) {
        this.statementDate = statementDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalBalance(Object totalBalance) {
        this.totalBalance = totalBalance;
    }

    public void setTranHistory(Object tranHistory) {
        this.tranHistory = tranHistory;
    }

    public void setTransactionHistory(Boolean transactionHistory) {
        this.transactionHistory = transactionHistory;
    }

    /**
     * Like every setter here, stores the reference as given with no check or copy.
     */
    public void setXslFileBinaryId(Object xslFileBinaryId) {
        this.xslFileBinaryId = xslFileBinaryId;
    }
}
