/*
 * Holds a list of CategoryTransaction records together with a totalCount that is set separately,
 * not taken from the list's size.
 */
package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

/**
 * <p>
 * Model class that holds expenditure transaction data
 * </p>
 */
public class ExpenseTransData extends BaseModel {

    private List<CategoryTransaction> listTransactions;

    /**
     * Defaults to 0, and it can differ from the list size because nothing ties the two.
     */
    private int totalCount;

    public List<CategoryTransaction> getListTransactions() {
        return listTransactions;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setListTransactions(List<CategoryTransaction> listTransactions) {
        this.listTransactions = listTransactions;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
