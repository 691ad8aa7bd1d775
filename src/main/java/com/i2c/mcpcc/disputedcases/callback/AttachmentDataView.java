/*
 * Callback for handing a TransactionHistory to a view as its attachment data.
 */
package com.i2c.mcpcc.disputedcases.callback;

import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;

public interface AttachmentDataView {
    void setAttachmentData(TransactionHistory transactionHistory);
}
