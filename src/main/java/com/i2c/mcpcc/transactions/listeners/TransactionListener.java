package com.i2c.mcpcc.transactions.listeners;

/**
 * Interface to handle Transaction history listener
 */
public interface TransactionListener {

    void onTransSelected();

    /**
     * Opens the dispute case for the given case number and masked account.
     */
    void openDisputeDetail(String caseNumber,String maskedACN);
}
