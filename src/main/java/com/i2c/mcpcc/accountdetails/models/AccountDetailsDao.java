/*
 * Data model over BaseModel with plain getters and setters for two strings. It stores values as
 * given and performs no decryption itself.
 */
package com.i2c.mcpcc.accountdetails.models;

import com.i2c.mcpcc.base.BaseModel;

/**
 * Payload of the bank account and IBAN lookup; both values arrive encrypted and are decrypted by
 * the account details screen before they are shown.
 */
public class AccountDetailsDao extends BaseModel {

    private String accountNumber;
    private String iban;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

}
