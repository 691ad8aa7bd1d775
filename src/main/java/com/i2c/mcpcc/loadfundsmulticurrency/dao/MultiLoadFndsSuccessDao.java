/*
 * Holds the result of a multi-currency load. It covers the transaction and transfer identifiers,
 * status, date, reference, funding amount and biller code, plus payment-gateway data: a response
 * type, redirect URL, redirect content and response content. All fields are strings with plain
 * getters and setters and no validation, so callers interpret every value.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.dao;

import com.i2c.mcpcc.base.BaseModel;

public class MultiLoadFndsSuccessDao extends BaseModel {
    private String billerCode;
    private String fundingAmount;
    /**
     * The spelling "Respnse" is used the same way in the field and in both accessors, so renaming
     * one means renaming all three.
     */
    private String gatewayRespnseType;
    /**
     * Redirect content and redirect URL are held side by side. This class does not choose which of
     * them a caller should use.
     */
    private String payGatewayRedirectContent;
    private String payGatewayRedirectUrl;
    private String referenceNo;
    private String responseContent;
    private String transactionDate;
    private String transactionId;
    /**
     * The status is free text. Any check against particular statuses happens in the code that
     * reads it.
     */
    private String transactionStatus;
    /**
     * transferId also appears on CurrencyCart as a separate string, and nothing here links the
     * two.
     */
    private String transferId;

    public String getBillerCode() {
        return billerCode;
    }

    public String getFundingAmount() {
        return fundingAmount;
    }

    public String getGatewayRespnseType() {
        return gatewayRespnseType;
    }

    public String getPayGatewayRedirectContent() {
        return payGatewayRedirectContent;
    }

    public String getPayGatewayRedirectUrl() {
        return payGatewayRedirectUrl;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransferId() {
        return transferId;
    }

    public void setBillerCode(String billerCode) {
        this.billerCode = billerCode;
    }

    public void setFundingAmount(String fundingAmount) {
        this.fundingAmount = fundingAmount;
    }

    public void setGatewayRespnseType(String gatewayRespnseType) {
        this.gatewayRespnseType = gatewayRespnseType;
    }

    public void setPayGatewayRedirectContent(String payGatewayRedirectContent) {
        this.payGatewayRedirectContent = payGatewayRedirectContent;
    }

    public void setPayGatewayRedirectUrl(String payGatewayRedirectUrl) {
        this.payGatewayRedirectUrl = payGatewayRedirectUrl;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }
}
