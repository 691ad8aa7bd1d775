/*
 * Model extending BaseModel that carries a QR image string and transaction and transfer
 * identifiers, each stored and returned as given with no conversion.
 */
package com.i2c.mcpcc.qrpayment.model;

import com.i2c.mcpcc.base.BaseModel;

public class C2CTransferPaymentModel extends BaseModel {
    /**
     * All three fields stay null until their setters are called.
     */
    private String qrImage;
    private String transactionId;
    private String transferId;

    public String getQrImage() {
        return qrImage;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransferId() {
        return transferId;
    }


    public void setQrImage(String qrImage) {
        this.qrImage = qrImage;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }
}
