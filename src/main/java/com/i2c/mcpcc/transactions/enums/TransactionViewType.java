/*
 * Transaction view kinds, each paired with a fixed view name string returned by getViewName, such
 * as trans_period for TRANSACTION_VIEW.
 */
package com.i2c.mcpcc.transactions.enums;

/**
 * View types with their view names.
 */
public enum TransactionViewType {
    TRANSACTION_VIEW("trans_period"),
    DATE_RANGE_VIEW("date_range"),
    DATE_RANGE_SELECTOR_VIEW("date_selector"),
    TRANSACTION_CREDIT_VIEW("trans_period_credit");

    String viewName;

    TransactionViewType(String name) {
        viewName = name;
    }

    public String getViewName() {
        return viewName;
    }
}
