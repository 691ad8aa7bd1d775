/*
 * Holds summary figures for an expense period as text: average amount, a period description, total
 * transaction amount and a year-to-date amount. Values are stored exactly as set, with no
 * formatting or arithmetic.
 */
package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.base.BaseModel;

/**
 * <p>
 * Model class that holds summarized expense information
 * </p>
 */
public class ExpenseSummaryMap extends BaseModel {

    /**
     * None of these amounts is computed from another here; average and total are whatever the
     * caller supplies.
     */
    private String averageAmount;

    private String summaryPeriodDesc;

    private String totalTransAmount;

    private String yearToDateAmount;

    public String getAverageAmount() {
        return averageAmount;
    }

    public String getSummaryPeriodDesc() {
        return summaryPeriodDesc;
    }

    public String getTotalTransAmount() {
        return totalTransAmount;
    }

    public String getYearToDateAmount() {
        return yearToDateAmount;
    }

    public void setAverageAmount(String averageAmount) {
        this.averageAmount = averageAmount;
    }

    public void setSummaryPeriodDesc(String summaryPeriodDesc) {
        this.summaryPeriodDesc = summaryPeriodDesc;
    }

    public void setTotalTransAmount(String totalTransAmount) {
        this.totalTransAmount = totalTransAmount;
    }

    public void setYearToDateAmount(String yearToDateAmount) {
        this.yearToDateAmount = yearToDateAmount;
    }
}
