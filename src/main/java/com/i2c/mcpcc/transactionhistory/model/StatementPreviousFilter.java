/*
 * Adds two date Strings to the inherited filter, so one row carries the dates of two statements;
 * the dates are kept as text, with no parsing or checks here.
 */
package com.i2c.mcpcc.transactionhistory.model;

import com.i2c.mcpcc.accountactivity.response.StatementFilter;

/**
 * The "previous statements" row of the statement filter list: the statement before the last one
 * in the inherited starting/closing dates, and the one before that in the from/to dates.
 */
public class StatementPreviousFilter extends StatementFilter {

    private String fromDate;

    private String toDate;

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
