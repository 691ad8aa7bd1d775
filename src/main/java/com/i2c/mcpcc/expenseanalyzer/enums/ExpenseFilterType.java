/*
 * Two expense filter kinds, each carrying a fixed label string returned by getLabel.
 */
package com.i2c.mcpcc.expenseanalyzer.enums;

public enum  ExpenseFilterType {

    TRANSACTION_PERIOD("TransferPeriod"),
    TRANSACTION_CATEGORIES("ExpenseCategory");

    final String label;

    ExpenseFilterType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
