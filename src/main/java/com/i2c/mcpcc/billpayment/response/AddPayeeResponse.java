/*
 * Stores the values of an add-payee result as plain fields behind getters and setters. It has no
 * logic beyond storing and returning what it is given, and it extends BaseModel.
 */
package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class AddPayeeResponse extends BaseModel {

    private String cardBalance;
    private String cardHolderPayees;
    private String feeAmount;
    /**
     * Starts as null, not an empty list, so callers must null-check before iterating. The setter
     * keeps the caller's list reference rather than a copy, so later edits to that list show
     * through the getter.
     */
    private List<String> newPayeeSnoList = null;
    /**
     * This is an Integer wrapper, so it is null until set, and unboxing it to int before then
     * throws NullPointerException.
     */
    private Integer noOfRecords;
    /**
     * Typed Object, like payeesList, so readers must check the runtime type before casting.
     */
    private Object payeeMap;
    private Object payeesList;

    public String getCardBalance() {
        return cardBalance;
    }

    public String getCardHolderPayees() {
        return cardHolderPayees;
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public List<String> getNewPayeeSnoList() {
        return newPayeeSnoList;
    }

    public Integer getNoOfRecords() {
        return noOfRecords;
    }

    public Object getPayeeMap() {
        return payeeMap;
    }

    public Object getPayeesList() {
        return payeesList;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }

    public void setCardHolderPayees(String cardHolderPayees) {
        this.cardHolderPayees = cardHolderPayees;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setNewPayeeSnoList(List<String> newPayeeSnoList) {
        this.newPayeeSnoList = newPayeeSnoList;
    }

    public void setNoOfRecords(Integer noOfRecords) {
        this.noOfRecords = noOfRecords;
    }

    public void setPayeeMap(Object payeeMap) {
        this.payeeMap = payeeMap;
    }

    public void setPayeesList(Object payeesList) {
        this.payeesList = payeesList;
    }
}
