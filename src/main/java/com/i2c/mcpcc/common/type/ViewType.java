/*
 * View kinds, each mapped to a fixed string readable through getValue, such as trans_period for
 * TRANSACTION_VIEW.
 */
package com.i2c.mcpcc.common.type;

public enum ViewType {
    TRANSACTION_VIEW("trans_period"),
    DATE_RANGE_VIEW("date_range"),
    DATE_RANGE_SELECTOR_VIEW("date_selector"),
    TRANSACTION_CREDIT_VIEW("trans_period_credit");

    final String value;

    ViewType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
