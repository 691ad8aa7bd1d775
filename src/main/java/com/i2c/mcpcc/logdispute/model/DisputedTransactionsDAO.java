/*
 * Holds a list of TransactionHistory records and an int view type, and derives from the list a
 * count and a total of each record's dispute amount.
 */
package com.i2c.mcpcc.logdispute.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mobile.base.log.Logger;

import java.util.List;

public class DisputedTransactionsDAO extends BaseModel {

    private List<TransactionHistory> transactions;
    /**
     * Starts at 0 and changes only through setViewType.
     */
    private int viewType = 0;

    /**
     * A null list counts as zero transactions instead of throwing.
     */
    public int getNumberOfTransactions() {
        return transactions != null ? transactions.size() : 0;
    }

    /**
     * Adds each dispute amount parsed from text; an amount that fails parsing is logged and
     * skipped, so amounts "10.50", "abc" and "4" give 14.5.
     */
    public double getTotalAmount() {
        double total = 0;
        if (transactions != null) {
            for (TransactionHistory transaction : transactions) {
                try {
                    total = total + Double.parseDouble(transaction.getDisputeAmount());
                } catch (NumberFormatException ex) {
                    // Logging inside the loop lets the sum go on past a bad entry instead of
                    // stopping at it.
                    Logger.e("Exception", ex.getMessage());
                }
            }
        }
        return total;
    }

    /**
     * Getter for transactions
     *
     * @return transactions
     */
    public List<TransactionHistory> getTransactions() {
        return transactions;
    }

    /**
     * Setter for transactions
     *
     * @param transactions transactions
     */
    public void setTransactions(List<TransactionHistory> transactions) {
        this.transactions = transactions;
    }

    /**
     * Getter for viewType
     *
     * @return viewType
     */
    public int getViewType() {
        return viewType;
    }

    /**
     * Setter for viewType
     *
     * @param viewType viewType
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
