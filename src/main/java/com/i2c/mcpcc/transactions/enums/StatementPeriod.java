/*
 * Statement period choices, each carrying a display label returned by getLabel.
 */
package com.i2c.mcpcc.transactions.enums;

/**
 * Statement periods with their labels.
 */
public enum StatementPeriod {
    CURRENT_STATEMENT("CURRENT STATEMENT"),
    LAST_SIX_MONTHS("LAST SIX MONTHS"),
    /**
     * This label keeps an underscore, while CREDIT_DATE_RANGE's label uses a space, so the two
     * labels never match.
     */
    DATE_RANGE("DATE_RANGE"),

    LAST_STATEMENT("Last Statement"),
    PREVIOUS_STATEMENT("Previous Statement"),
    PREVIOUS_YEAR("Previous Year"),
    CREDIT_DATE_RANGE("DATE RANGE");

    String label;

    StatementPeriod(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
