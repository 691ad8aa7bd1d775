/*
 * Carries the result of a bank-account event: an ACH serial number, the last four bank digits, the
 * bank name and a flag for whether it came from adding a bank account.
 */
package com.i2c.mobile.base.model;

public class EventMessage {

    /**
     * bankLast4No is a String, so leading zeros in the digits are kept.
     */
    private String achSrNo, bankLast4No, bankName;
    private boolean isFromAddBankAccount;


    /**
     * Sets only the flag; achSrNo, bankLast4No and bankName stay null until their setters run.
     */
    public EventMessage(boolean isFromAddBankAccount) {
        this.isFromAddBankAccount = isFromAddBankAccount;
    }

    public String getAchSrNo() {
        return achSrNo;
    }

    public String getBankLast4No() {
        return bankLast4No;
    }

    public String getBankName() {
        return bankName;
    }

    public boolean isFromAddBankAccount() {
        return isFromAddBankAccount;
    }

    public void setAchSrNo(String achSrNo) {
        this.achSrNo = achSrNo;
    }

    public void setBankLast4No(String bankLast4No) {
        this.bankLast4No = bankLast4No;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setFromAddBankAccount(boolean fromAddBankAccount) {
        isFromAddBankAccount = fromAddBankAccount;
    }
}
