/*
 * Response bean for a wallet to wallet transfer that holds only the transaction id, with a plain
 * getter and setter on BaseModel.
 */
package com.i2c.mcpcc.walletToWalletTransfer.Model;

import com.i2c.mcpcc.base.BaseModel;

/**
 * Answer to a wallet to wallet transfer: the id of the transaction it made.
 */
public class WalletTransferResponse extends BaseModel {

    private String transId;

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
