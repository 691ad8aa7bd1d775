/*
 * Describes one bank entry as six strings: a code, a name, a description, an ACH type, an account
 * number format and an orderBy value. Each has a plain getter and setter, and all start as null.
 */
package com.i2c.mcpcc.manage_bank_account.response;

import com.i2c.mcpcc.base.BaseModel;

public class FetchBanksListModel extends BaseModel {

    /**
     * The format is kept as an opaque string. Nothing in this class parses it or applies it to an
     * account number.
     */
    private String accountNoFormat;

    public String getAchType() {
        return achType;
    }

    public void setAchType(String achType) {
        this.achType = achType;
    }

    public String getAccountNoFormat() {
        return accountNoFormat;
    }

    public void setAccountNoFormat(String accountNoFormat) {
        this.accountNoFormat = accountNoFormat;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankDescription() {
        return bankDescription;
    }

    public void setBankDescription(String bankDescription) {
        this.bankDescription = bankDescription;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * These fields sit after the accessors that read them. Placement does not change behavior,
     * since Java resolves fields regardless of declaration order.
     */
    private String achType;

    private String bankCode;

    private String bankDescription;

    private String bankName;

    private String orderBy;

}
