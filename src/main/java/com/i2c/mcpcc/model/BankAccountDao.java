/*
 * Holds one bank account record as string properties and fits it to the SelectableAccount contract
 * so it can be listed in a selector. Values are stored and returned with no checks or conversion.
 * Of the interface methods, only the selector label is computed, from the nickname and masked
 * account number; balance and currency symbol come back null and the icon value comes back 0.
 */
package com.i2c.mcpcc.model;

import com.i2c.mobile.base.util.BaseMethods;

import java.io.Serializable;

public class BankAccountDao implements Serializable, SelectableAccount {

    /**
     * A fixed id keeps serialized forms readable across builds while the fields stay compatible;
     * changing it makes older serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -8101874068916246804L;

    private String accountNickName;
    private String accountSerialNo;
    private String accountTitle;
    private String accountType;
    private String achType;
    private String bankName;
    /**
     * The three allowed flags are kept as strings exactly as set; nothing in this class parses or
     * compares them.
     */
    private String deleteAllowed;
    private String editAllowed;
    private String maskedAccountNo;
    /**
     * Masked and plain routing numbers are independent fields; setting one never updates the
     * other.
     */
    private String maskedRoutingNo;
    private String routingNo;
    private String status;
    private String verificationAllowed;

    public String getAccountNickName() {
        return accountNickName;
    }

    /**
     * The class has no balance field, so the selector contract is met with null for every bank
     * account.
     */
    @Override
    public String getAccountBalance() {
        return null;
    }

    /**
     * Appends the masked account number after a spaced dash when BaseMethods.isNullOrEmptyString
     * reports it present, first removing every asterisk and then trimming. For nickname Checking
     * and masked number **** 1234, the asterisks go, the leading space is trimmed, and the label
     * is Checking - 1234. With no masked number, the label is the nickname alone.
     */
    @Override
    public String getAccountNickNameSelector() {
        if(!BaseMethods.isNullOrEmptyString(getMaskedAccountNo()))
            return getAccountNickName()+" - " +getMaskedAccountNo().replace("*","").trim();
        else return getAccountNickName();
    }

    public String getAccountSerialNo() {
        return accountSerialNo;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAchType() {
        return achType;
    }

    public String getBankName() {
        return bankName;
    }

    public String getDeleteAllowed() {
        return deleteAllowed;
    }

    public String getEditAllowed() {
        return editAllowed;
    }

    public String getMaskedAccountNo() {
        return maskedAccountNo;
    }

    public String getMaskedRoutingNo() {
        return maskedRoutingNo;
    }

    public String getRoutingNo() {
        return routingNo;
    }

    public String getStatus() {
        return status;
    }

    public String getVerificationAllowed() {
        return verificationAllowed;
    }

    /**
     * Always null; no currency is stored on a bank account record.
     */
    @Override
    public String getCurrencySymbolSelector() {
        return null;
    }

    public void setAccountNickName(String accountNickName) {
        this.accountNickName = accountNickName;
    }

    public void setAccountSerialNo(String accountSerialNo) {
        this.accountSerialNo = accountSerialNo;
    }

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAchType(String achType) {
        this.achType = achType;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setDeleteAllowed(String deleteAllowed) {
        this.deleteAllowed = deleteAllowed;
    }

    public void setEditAllowed(String editAllowed) {
        this.editAllowed = editAllowed;
    }

    public void setMaskedAccountNo(String maskedAccountNo) {
        this.maskedAccountNo = maskedAccountNo;
    }

    public void setMaskedRoutingNo(String maskedRoutingNo) {
        this.maskedRoutingNo = maskedRoutingNo;
    }

    public void setRoutingNo(String routingNo) {
        this.routingNo = routingNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVerificationAllowed(String verificationAllowed) {
        this.verificationAllowed = verificationAllowed;
    }

    /**
     * Always 0; no icon value is stored here.
     */
    @Override
    public int getLeftIconRes() {
        return 0;
    }

    /**
     * Prints twelve fields in a fixed order under the label ClassPojo; maskedRoutingNo is not
     * among them.
     */
    @Override
    public String toString() {
        return "ClassPojo [accountTitle = " + accountTitle + ", editAllowed = " + editAllowed + ", accountSerialNo = " + accountSerialNo + ", achType = " + achType + ", maskedAccountNo = " + maskedAccountNo + ", status = " + status + ", routingNo = " + routingNo + ", accountType = " + accountType + ", verificationAllowed = " + verificationAllowed + ", bankName = " + bankName + ", deleteAllowed = " + deleteAllowed + ", accountNickName = " + accountNickName + "]";
    }
}
