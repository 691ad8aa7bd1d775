/*
 * Wraps a list of PaymentActivity entries together with five Object-typed values in a mutable
 * bean. Its getters and setters pass references through unchanged.
 */
package com.i2c.mcpcc.creditpayment.paymentactivity.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class PaymentActivityResponse extends BaseModel {

    /**
     * The list is stored and returned by reference, not copied, so a caller that edits it edits
     * this object's contents. It is null, not empty, until it is set.
     */
    private List<PaymentActivity> paymentActivitiesList;
    /**
     * These five fields are typed Object, so any value fits, and readers must check the runtime
     * type before casting.
     */
    private Object paymentAmount;
    private Object paymentDate;
    private Object paymentPosting;
    private Object paymentPostingMethod;
    private Object payFromBankAccount;

    public Object getPayFromBankAccount() {
        return payFromBankAccount;
    }

    public List<PaymentActivity> getPaymentActivitiesList() {
        return paymentActivitiesList;
    }

    public Object getPaymentAmount() {
        return paymentAmount;
    }

    public Object getPaymentDate() {
        return paymentDate;
    }

    public Object getPaymentPosting() {
        return paymentPosting;
    }

    public Object getPaymentPostingMethod() {
        return paymentPostingMethod;
    }

    public void setPayFromBankAccount(Object payFromBankAccount) {
        this.payFromBankAccount = payFromBankAccount;
    }

    public void setPaymentActivitiesList(List<PaymentActivity> paymentActivitiesList) {
        this.paymentActivitiesList = paymentActivitiesList;
    }

    public void setPaymentAmount(Object paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentDate(Object paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setPaymentPosting(Object paymentPosting) {
        this.paymentPosting = paymentPosting;
    }

    public void setPaymentPostingMethod(Object paymentPostingMethod) {
        this.paymentPostingMethod = paymentPostingMethod;
    }
}
