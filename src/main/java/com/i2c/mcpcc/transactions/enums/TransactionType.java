/*
 * Maps debit and credit transactions to the one-letter codes P and C.
 */
package com.i2c.mcpcc.transactions.enums;

/**
 * Transaction types with their codes
 */
public enum TransactionType {
    DEBIT("P"),
    CREDIT("C");

    String code;

    TransactionType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
