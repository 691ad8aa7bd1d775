/*
 * Wraps one Chequedepositattachmentdata value behind a plain getter and setter; the field stays
 * null until setChequeDepositAttachmentData is called.
 */
package com.i2c.mcpcc.model;

public class AttachmentResponseData {


    private Chequedepositattachmentdata chequeDepositAttachmentData;

    public Chequedepositattachmentdata getChequeDepositAttachmentData() {
        return chequeDepositAttachmentData;
    }

    public void setChequeDepositAttachmentData(Chequedepositattachmentdata chequeDepositAttachmentData) {
        this.chequeDepositAttachmentData = chequeDepositAttachmentData;
    }
}
