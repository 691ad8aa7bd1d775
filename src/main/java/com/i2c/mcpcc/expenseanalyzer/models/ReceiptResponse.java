package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.base.BaseModel;

/**
 * <p>
 * Response model object used to get receipt linked to the transaction
 * </p>
 */
public class ReceiptResponse extends BaseModel {

    /**
     * The receipt returned for a transaction, which may be null.
     */
    private TransReceipt transReceiptFile;

    public TransReceipt getTransReceiptFile() {
        return transReceiptFile;
    }

    public void setTransReceiptFile(TransReceipt transReceiptFile) {
        this.transReceiptFile = transReceiptFile;
    }
}
