/*
 * Top-level result for expense analysis, grouping the ExpenseConfigMap settings, the
 * ExpenseSummaryMap totals, the list of ExpCategory definitions and a list of KeyValuePair
 * frequency options. Each part is set and read independently, with no check that they agree.
 */
package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.model.KeyValuePair;

import java.util.List;

/**
 * <p>
 * Model class holding all the information related to expenditure analysis and other supporting information
 * </p>
 */
public class ExpenseAnalyzerData extends BaseModel {

    private ExpenseConfigMap expenseConfigMap;

    private ExpenseSummaryMap expenseSummaryMap;

    private List<ExpCategory> listCategory;

    /**
     * Frequency choices as KeyValuePair entries; ExpenseConfigMap holds a defaultFrequencyCode,
     * but nothing here links the two.
     */
    private List<KeyValuePair> listFrequency;

    public ExpenseConfigMap getExpenseConfigMap() {
        return expenseConfigMap;
    }

    public ExpenseSummaryMap getExpenseSummaryMap() {
        return expenseSummaryMap;
    }

    public List<ExpCategory> getListCategory() {
        return listCategory;
    }

    public List<KeyValuePair> getListFrequency() {
        return listFrequency;
    }

    public void setExpenseConfigMap(ExpenseConfigMap expenseConfigMap) {
        this.expenseConfigMap = expenseConfigMap;
    }

    public void setExpenseSummaryMap(ExpenseSummaryMap expenseSummaryMap) {
        this.expenseSummaryMap = expenseSummaryMap;
    }

    public void setListCategory(List<ExpCategory> listCategory) {
        this.listCategory = listCategory;
    }

    public void setListFrequency(List<KeyValuePair> listFrequency) {
        this.listFrequency = listFrequency;
    }
}
