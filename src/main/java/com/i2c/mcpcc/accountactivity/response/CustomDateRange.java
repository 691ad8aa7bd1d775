/*
 * Adds one boolean flag to the StatementFilter fields, marking the range as custom; being
 * primitive, it defaults to false.
 */
package com.i2c.mcpcc.accountactivity.response;

public class CustomDateRange extends StatementFilter {
    private boolean isCustomDate;

    public boolean isCustomDate() {
        return isCustomDate;
    }

    public void setCustomDate(boolean customDate) {
        isCustomDate = customDate;
    }
}
