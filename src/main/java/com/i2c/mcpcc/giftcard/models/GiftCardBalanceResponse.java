/*
 * Read-only model of a gift card balance lookup: it has getters only, so callers can read the
 * card, balance and transaction page but cannot change them through this class.
 */
package com.i2c.mcpcc.giftcard.models;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;

import java.util.List;

/**
 * Balance of a gift card found by its number: the card, its available balance and a page of its
 * transactions with the total count (the activity list loads more while fewer are shown).
 */
public class GiftCardBalanceResponse extends BaseModel {
    private CardDao cardInfo;
    private String availableBalance;
    private List<TransactionHistory> transactionHistory;
    /**
     * This is the count across all pages, not the size of transactionHistory, and it is 0 when
     * never set because it is an int.
     */
    private int totalTransactionsCount;

    public CardDao getCardInfo() {
        return cardInfo;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public List<TransactionHistory> getTransactionHistory() {
        return transactionHistory;
    }

    public int getTotalTransactionsCount() {
        return totalTransactionsCount;
    }
}
