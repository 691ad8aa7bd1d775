/*
 * Holds one bank account with a title, a type code and name, a bank name, an encrypted account
 * number, and masked account and routing numbers. Unlike ManageBankAccountResponse, it carries no
 * plain account or routing number. accountTypeDescription has no setter and is filled only by
 * getAccountTypeDescription.
 */
package com.i2c.mcpcc.manage_bank_account.response;

import android.content.Context;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.util.BaseMethods;

public class PlaidAccountResponse extends BaseModel {
    private String accountTitle;
    private String accountType;
    private String accountTypeDescription;
    private String accountTypeName;
    private String bankName;
    /**
     * Kept exactly as received. Nothing in this class decrypts it, and maskedAccountNo holds the
     * masked form separately.
     */
    private String encryptedAccountNo;
    private String maskedAccountNo;
    private String maskedRoutingNo;

    public String getAccountTitle() {
        return accountTitle;
    }

    public String getAccountType() {
        return accountType;
    }

    /**
     * Maps "11" to the message for key 2914 and "01" to key 2915 by exact match, storing the text
     * in the field. Any other code, including null, leaves the field untouched. In that case the
     * method returns null if no earlier call matched, or the text from the last matching call if
     * accountType has changed since then.
     */
    public String getAccountTypeDescription(Context context) {
        if ("11".equals(accountType))
            accountTypeDescription = BaseMethods.getMessages(context, "2914");
        else if ("01".equals(accountType))
            accountTypeDescription = BaseMethods.getMessages(context, "2915");
        return accountTypeDescription;
    }

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getEncryptedAccountNo() {
        return encryptedAccountNo;
    }

    public String getMaskedAccountNo() {
        return maskedAccountNo;
    }

    public String getMaskedRoutingNo() {
        return maskedRoutingNo;
    }

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAccountTypeName(String accountTypeName) {
        this.accountTypeName = accountTypeName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setEncryptedAccountNo(String encryptedAccountNo) {
        this.encryptedAccountNo = encryptedAccountNo;
    }

    public void setMaskedAccountNo(String maskedAccountNo) {
        this.maskedAccountNo = maskedAccountNo;
    }

    public void setMaskedRoutingNo(String maskedRoutingNo) {
        this.maskedRoutingNo = maskedRoutingNo;
    }
}
