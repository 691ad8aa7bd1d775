/*
 * Represents one item of the dispute flow, chosen by an int view type, holding disputed
 * transactions, card usage data or a LogDisputeType, plus expanded and enableButton flags that
 * both start false. validate checks, by view type, whether the data that type needs is present.
 */
package com.i2c.mcpcc.logdispute.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeType;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;

public class DisputeDetailDAO extends BaseModel {
    private int viewType;
    private DisputedTransactionsDAO disputedTransaction;
    private CardUsageDAO cardUsageObj;
    private LogDisputeType disputeType;
    private boolean expanded=false;
    private boolean enableButton=false;


    public CardUsageDAO getCardUsageObj() {
        return cardUsageObj;
    }

    public LogDisputeType getDisputeType() {
        return disputeType;
    }

    public DisputedTransactionsDAO getDisputedTransaction() {
        return disputedTransaction;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isEnableButton() {
        return enableButton;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setCardUsageObj(CardUsageDAO cardUsageObj) {
        this.cardUsageObj = cardUsageObj;
    }

    public void setDisputeType(LogDisputeType disputeType) {
        this.disputeType = disputeType;
    }

    public void setDisputedTransaction(DisputedTransactionsDAO disputedTransaction) {
        this.disputedTransaction = disputedTransaction;
    }

    public void setEnableButton(boolean enableButton) {
        this.enableButton = enableButton;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public DisputeDetailDAO() {
    }

    /**
     * Returns true only when the item's view type is one of 0 to 3 and that type's data passes its
     * check.
     */
    public boolean validate() {
        // Type 2 checks only the question view; cardUsageObj must be set first, or the call throws
        // NullPointerException.
        if (viewType == 2) {
            return cardUsageObj.getQuestionsView() != null
                    && cardUsageObj.getQuestionsView().getParameters() != null
                    && cardUsageObj.getQuestionsView().getParameters().size() > 0;
        } else if (viewType == 0) {
            // A null disputed transaction, a null list or an empty list skips this block and falls
            // through to the final false.
            if (disputedTransaction != null
                    && disputedTransaction.getTransactions() != null
                    && disputedTransaction.getTransactions().size() > 0) {
                for (TransactionHistory transaction : disputedTransaction.getTransactions()) {
                    // A transaction blocks the item only if adding details is allowed but none
                    // were added; with three transactions where one allows details and has none,
                    // the result is false.
                    if (!transaction.isDetailsAdded() && transaction.isDetailsAddedAllowed()) {
                        return false;
                    }
                }
                return true;
            }
        } else if (viewType == 1) {
            // Types 1 and 3 need no data and always pass.
            return true;
        } else if (viewType == 3) {
            return true;
        }

        // Any other type, such as 4, returns false.
        return false;
    }
}
