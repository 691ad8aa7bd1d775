/*
 * Models one linked bank account, the element type of the list that AddBankInfoResponse carries.
 * It holds the account and routing numbers in plain and masked form, along with permission flags
 * and a status code. Most members are plain accessors. Two methods turn codes into display text
 * through BaseMethods.getMessages with an Android Context: one handles the account type codes "11"
 * and "01", the other the status letters. Neither is a pure read. getAccountTypeDescription
 * overwrites accountTypeDescription, and getStatusDescription can rewrite status.
 */
package com.i2c.mcpcc.manage_bank_account.response;

import android.content.Context;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.util.BaseMethods;

public class ManageBankAccountResponse extends BaseModel {
    private String accountNickName;
    private String accountNo;
    private String accountSerialNo;
    private String accountTitle;
    private String accountType;
    /**
     * There is no setter for this field. It is filled only as a side effect of
     * getAccountTypeDescription, so it stays null until that method runs.
     */
    private String accountTypeDescription;
    private String achType;
    /**
     * b2CAllowed and c2BAllowed are real booleans that default to false. The delete, edit and
     * verification permissions below are strings, so callers must compare those by value.
     */
    private boolean b2CAllowed;
    private String bankName;
    private boolean c2BAllowed;
    private String comments;
    /**
     * Held as a string, not a boolean, and its accepted values are not checked anywhere in this
     * class.
     */
    private String deleteAllowed;
    private String editAllowed;
    /**
     * The last four digits and the masked account and routing numbers are stored as supplied. None
     * is derived from accountNo or routingNo here, so changing one does not update the others.
     */
    private String lastFourDigitAccountNo;
    private String lastTransferDate;
    private String maskedAccountNo;
    private String maskedRoutingNo;
    private String routingNo;
    /**
     * A single-letter status code. getStatusDescription matches it ignoring case and replaces a
     * null or empty value with "V".
     */
    private String status;
    private String verificationAllowed;

    public String getAccountNickName() {
        return accountNickName;
    }

    public String getAccountNo() {
        return accountNo;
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

    /**
     * Delegates to the two-argument overload with this object's own accountType, so the stored
     * accountTypeDescription is updated as well.
     */
    public String getAccountTypeDescription(Context context) {
        return getAccountTypeDescription(accountType, context);
    }

    public String getAchType() {
        return achType;
    }

    public String getBankName() {
        return bankName;
    }

    public String getComments() {
        return comments;
    }

    public String getDeleteAllowed() {
        return deleteAllowed;
    }

    public String getEditAllowed() {
        return editAllowed;
    }

    public String getLastFourDigitAccountNo() {
        return lastFourDigitAccountNo;
    }

    public String getLastTransferDate() {
        return lastTransferDate;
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

    public boolean isB2CAllowed() {
        return b2CAllowed;
    }

    public boolean isC2BAllowed() {
        return c2BAllowed;
    }

    public void setAccountNickName(String accountNickName) {
        this.accountNickName = accountNickName;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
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

    public void setB2CAllowed(boolean b2CAllowed) {
        this.b2CAllowed = b2CAllowed;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setC2BAllowed(boolean c2BAllowed) {
        this.c2BAllowed = c2BAllowed;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setDeleteAllowed(String deleteAllowed) {
        this.deleteAllowed = deleteAllowed;
    }

    public void setEditAllowed(String editAllowed) {
        this.editAllowed = editAllowed;
    }

    public void setLastFourDigitAccountNo(String lastFourDigitAccountNo) {
        this.lastFourDigitAccountNo = lastFourDigitAccountNo;
    }

    public void setLastTransferDate(String lastTransferDate) {
        this.lastTransferDate = lastTransferDate;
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
     * Maps the given code, which need not be this object's accountType, to text. "11" gives the
     * message for key 2914, "01" gives key 2915, and anything else gives "". Because the constant
     * comes first in equals, a null code safely takes the empty branch. The match is exact, so
     * "011" or " 11" also yield "". The result is stored in accountTypeDescription, replacing any
     * earlier value.
     */
    public String getAccountTypeDescription(String accountType, Context context) {
        if ("11".equals(accountType))
            accountTypeDescription = BaseMethods.getMessages(context, "2914");
        else if ("01".equals(accountType))
            accountTypeDescription = BaseMethods.getMessages(context, "2915");
        else accountTypeDescription = "";

        return accountTypeDescription;
    }

    /**
     * Turns status into text by message key. A null or empty status, "N" and "V" all share key
     * 2909, "L" maps to 2910, "I" to 2911, "F" to 2912 and "B" to 2913, and any other value yields
     * "". Matching ignores case, so "l" and "L" both return the key 2910 text.
     */
    public String getStatusDescription(Context context) {
        String statusDescription = "";

        // A null or empty status gets the same text as "V" and is then rewritten to "V". After
        // this call, getStatus() returns "V" instead of null or empty. This is the only branch
        // that changes state.
        if (BaseMethods.isNullOrEmptyString(status)) {
            statusDescription = BaseMethods.getMessages(context, "2909");
            status = "V";// default value
        } else if ("N".equalsIgnoreCase(status))
            statusDescription = BaseMethods.getMessages(context, "2909");
        else if ("V".equalsIgnoreCase(status))
            statusDescription = BaseMethods.getMessages(context, "2909");
        else if ("L".equalsIgnoreCase(status))
            statusDescription = BaseMethods.getMessages(context, "2910");
        else if ("I".equalsIgnoreCase(status))
            statusDescription = BaseMethods.getMessages(context, "2911");
        else if ("F".equalsIgnoreCase(status))
            statusDescription = BaseMethods.getMessages(context, "2912");
        else if ("B".equalsIgnoreCase(status))
            statusDescription = BaseMethods.getMessages(context, "2913");
        else statusDescription = "";

        return statusDescription;
    }
}
