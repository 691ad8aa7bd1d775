/*
 * Carries payee review details: card balance, bill month and status, customer name, due date, fee,
 * payment amount, and the amounts within and after the due date. Every field is a String, set and
 * read through plain accessors, with no parsing, totals or checks.
 */
package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

public class ReviewPayeeInfoResponse extends BaseModel {

    /**
     * Amounts are text, so any arithmetic on them, such as adding the fee to the payment amount,
     * has to parse them first.
     */
    private String cardBalance;
    private String billingMonth;
    private String billStatus;
    /**
     * Declared as a single String here, while UpdatePayeeResponse types its cardHolderPayees as
     * Object.
     */
    private String cardHolderPayees;
    private String customerName;
    private String dueDate;
    private String feeAmount;
    private String paymentAmount;
    /**
     * Both due-date amounts are stored side by side; nothing in this class compares them to
     * dueDate to pick one.
     */
    private String amountWithinDueDate;
    private String amountAfterDueDate;

    public String getAmountAfterDueDate() {
        return amountAfterDueDate;
    }

    public String getAmountWithinDueDate() {
        return amountWithinDueDate;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public String getBillingMonth() {
        return billingMonth;
    }

    public String getCardBalance() {
        return cardBalance;
    }

    public String getCardHolderPayees() {
        return cardHolderPayees;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setAmountAfterDueDate(String amountAfterDueDate) {
        this.amountAfterDueDate = amountAfterDueDate;
    }

    public void setAmountWithinDueDate(String amountWithinDueDate) {
        this.amountWithinDueDate = amountWithinDueDate;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public void setBillingMonth(String billingMonth) {
        this.billingMonth = billingMonth;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }

    public void setCardHolderPayees(String cardHolderPayees) {
        this.cardHolderPayees = cardHolderPayees;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }
}
