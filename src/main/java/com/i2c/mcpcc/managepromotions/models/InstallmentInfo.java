/*
 * Holds the schedule figures of one installment plan: APR, per-installment amount, first and last
 * dates, counts of total, remaining and outstanding installments, and principal and payable
 * amounts. Values arrive through setters and leave through getters unchanged, except the
 * installment count, which is read back as text. Some amounts are doubles and others are strings.
 * No field is computed from or checked against another, so agreement between totals and remainders
 * depends on whoever fills the object.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.NewBaseModel;

public class InstallmentInfo extends NewBaseModel {

    private double aprValue;
    private String firstInstallmentDate;
    private double installmentAmt;
    private String lastInstallmentDate;
    /**
     * Int field behind a String getter; when unset it reads as "0".
     */
    private int numberOfInstallment;
    /**
     * Count of outstanding installments kept as text, alongside the double
     * outstandingInstallmentsAmount.
     */
    private String outstandingInstallments;
    private double outstandingInstallmentsAmount;
    private String principalAmt;
    private String principalOutstnd;
    private String remainingAmount;
    /**
     * The int counts default to 0, so an unset remainingInstallments or totalInstallments cannot
     * be told apart from a real zero.
     */
    private int remainingInstallments;
    private String remainingPayments;
    private int totalInstallments;
    private String totalPayableAmount;

    public double getAprValue() {
        return aprValue;
    }

    public String getFirstInstallmentDate() {
        return firstInstallmentDate;
    }

    public double getInstallmentAmt() {
        return installmentAmt;
    }

    public String getLastInstallmentDate() {
        return lastInstallmentDate;
    }

    /**
     * String.valueOf turns setNumberOfInstallment(12) into "12". Callers that need a number must
     * parse it, while totalInstallments and remainingInstallments come back as int.
     */
    public String getNumberOfInstallment() {
        return String.valueOf(numberOfInstallment);
    }

    public String getOutstandingInstallments() {
        return outstandingInstallments;
    }

    public double getOutstandingInstallmentsAmount() {
        return outstandingInstallmentsAmount;
    }

    public String getPrincipalAmt() {
        return principalAmt;
    }

    public String getPrincipalOutstnd() {
        return principalOutstnd;
    }

    public String getRemainingAmount() {
        return remainingAmount;
    }

    public int getRemainingInstallments() {
        return remainingInstallments;
    }

    public String getRemainingPayments() {
        return remainingPayments;
    }

    public int getTotalInstallments() {
        return totalInstallments;
    }

    public String getTotalPayableAmount() {
        return totalPayableAmount;
    }

    public void setAprValue(double aprValue) {
        this.aprValue = aprValue;
    }

    public void setFirstInstallmentDate(String firstInstallmentDate) {
        this.firstInstallmentDate = firstInstallmentDate;
    }

    public void setInstallmentAmt(double installmentAmt) {
        this.installmentAmt = installmentAmt;
    }

    public void setLastInstallmentDate(String lastInstallmentDate) {
        this.lastInstallmentDate = lastInstallmentDate;
    }

    /**
     * Accepts int, so the read and write types of this value differ.
     */
    public void setNumberOfInstallment(int numberOfInstallment) {
        this.numberOfInstallment = numberOfInstallment;
    }

    public void setOutstandingInstallments(String outstandingInstallments) {
        this.outstandingInstallments = outstandingInstallments;
    }

    public void setOutstandingInstallmentsAmount(double outstandingInstallmentsAmount) {
        this.outstandingInstallmentsAmount = outstandingInstallmentsAmount;
    }

    public void setPrincipalAmt(String principalAmt) {
        this.principalAmt = principalAmt;
    }

    public void setPrincipalOutstnd(String principalOutstnd) {
        this.principalOutstnd = principalOutstnd;
    }

    public void setRemainingAmount(String remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    public void setRemainingInstallments(int remainingInstallments) {
        this.remainingInstallments = remainingInstallments;
    }

    public void setRemainingPayments(String remainingPayments) {
        this.remainingPayments = remainingPayments;
    }

    public void setTotalInstallments(int totalInstallments) {
        this.totalInstallments = totalInstallments;
    }

    public void setTotalPayableAmount(String totalPayableAmount) {
        this.totalPayableAmount = totalPayableAmount;
    }
}
