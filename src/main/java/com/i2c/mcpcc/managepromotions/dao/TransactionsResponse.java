/*
 * Payload of PromoService.fetchPromotionTransactions, which is requested page by page: a list of
 * transactions plus a qualified-transaction count.
 */
package com.i2c.mcpcc.managepromotions.dao;

import com.i2c.mcpcc.base.NewBaseModel;
import com.i2c.mcpcc.managepromotions.models.TransactionItem;

import java.util.List;

public class TransactionsResponse extends NewBaseModel {

    /**
     * An int that reads 0 if never set; it is stored apart from transactionsList, so it need not
     * equal that list's size.
     */
    private int qualifiedTransactionCount;

    private List<TransactionItem> transactionsList;

    public int getQualifiedTransactionCount() {
        return qualifiedTransactionCount;
    }

    public List<TransactionItem> getTransactionsList() {
        return transactionsList;
    }

    public void setQualifiedTransactionCount(int qualifiedTransactionCount) {
        this.qualifiedTransactionCount = qualifiedTransactionCount;
    }

    public void setTransactionsList(List<TransactionItem> transactionsList) {
        this.transactionsList = transactionsList;
    }

}
