/*
 * Hooks from the transaction list to the host: start a split, edit an existing split, remove all
 * splits, and report a finished split action's server response with the item position and action.
 */
package com.i2c.mcpcc.expenseanalyzer.splitcallback;

import com.i2c.mcpcc.expenseanalyzer.models.CategoryTransaction;
import com.i2c.mcpcc.expenseanalyzer.models.CategoryTransactionResponse;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseAction;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseSplit;

public interface ExpenseAnalyzerCallback {
    void startSplitFlow(CategoryTransaction transaction);
    void startEditSplitFlow(CategoryTransaction transaction, ExpenseSplit expenseSplit);
    void unSplitAllTransactions(CategoryTransaction transaction);
    void splitSuccessCallback(CategoryTransactionResponse categoryTransactionResponse, int position, ExpenseAction expenseAction);
}
