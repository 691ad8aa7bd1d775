/*
 * Bean holding a card's deposit account as six strings: name, type, bank, routing number and the
 * account number in two forms. The getters return exactly what was set. Nothing here decrypts
 * encDDAccountNo or chooses between it and ddAccountNo, so a caller has to check which of the two
 * is filled; either may be null while the other carries the number. No field is checked or
 * formatted.
 */
package com.i2c.mcpcc.directdeposit.model;

import com.i2c.mcpcc.base.BaseModel;

/**
 * Deposit account details of a card: the account that direct deposits and wires are sent to.
 * The account number comes either encrypted (encDDAccountNo) or plain (ddAccountNo).
 */
public class DirectDepositResponse extends BaseModel {

    private String accountName;
    private String accountType;
    private String bankName;
    private String encDDAccountNo;
    private String ddAccountNo;
    private String routingNumber;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getEncDDAccountNo() {
        return encDDAccountNo;
    }

    public void setEncDDAccountNo(String encDDAccountNo) {
        this.encDDAccountNo = encDDAccountNo;
    }

    public String getDdAccountNo() {
        return ddAccountNo;
    }

    public void setDdAccountNo(String ddAccountNo) {
        this.ddAccountNo = ddAccountNo;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }
}
