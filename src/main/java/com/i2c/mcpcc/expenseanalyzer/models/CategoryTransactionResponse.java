package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.base.BaseModel;

/**
 * <p>
 * Response model object used to get category transaction
 * </p>
 */
public class CategoryTransactionResponse extends BaseModel {

    /**
     * Wraps a single transaction, and it may be null if it was never set.
     */
    private CategoryTransaction transaction;

    public CategoryTransaction getTransaction() {
        return transaction;
    }

    public void setTransaction(CategoryTransaction transaction) {
        this.transaction = transaction;
    }
}
