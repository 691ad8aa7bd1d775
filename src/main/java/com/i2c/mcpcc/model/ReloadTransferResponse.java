/*
 * Carries the result of a transfer as eight string fields (balance, fee, status, several
 * identifiers and an approval flag) with no logic beyond plain accessors.
 */
package com.i2c.mcpcc.model;

public class ReloadTransferResponse {
    /**
     * Balance and fee stay as text, so any sum needs a null check and parsing first.
     */
    private String balance;
    private String customerId;
    private String fee;
    /**
     * Pending approval is a string, not a boolean, so callers compare its text.
     */
    private String isApprovalPending;
    /**
     * The reference, trans and transfer identifiers are stored independently; none is derived from
     * or checked against another.
     */
    private String referenceID;
    private String status;
    private String transId;
    private String transferId;

    public String getBalance() {
        return this.balance;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public String getFee() {
        return this.fee;
    }

    public String getIsApprovalPending() {
        return this.isApprovalPending;
    }

    public String getReferenceID() {
        return this.referenceID;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTransId() {
        return this.transId;
    }

    public String getTransferId() {
        return this.transferId;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setIsApprovalPending(String isApprovalPending) {
        this.isApprovalPending = isApprovalPending;
    }

    public void setReferenceID(String referenceID) {
        this.referenceID = referenceID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }
}
