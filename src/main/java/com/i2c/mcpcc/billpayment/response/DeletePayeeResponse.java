/*
 * Uses the same seven field names as AddPayeeResponse, but here cardHolderPayees and
 * newPayeeSnoList are typed Object instead of String and List<String>. Values therefore cannot
 * move between the two classes without casting. Getters return exactly what the setters stored.
 */
package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

public class DeletePayeeResponse extends BaseModel {

    private String cardBalance;
    private Object cardHolderPayees;
    private String feeAmount;
    /**
     * Object-typed, so callers must check that it holds a list before iterating.
     */
    private Object newPayeeSnoList;
    /**
     * An Integer wrapper, null until set, so unboxing it to int then throws NullPointerException.
     */
    private Integer noOfRecords;
    /**
     * Shares the Object type with payeesList, and neither getter converts what was stored.
     */
    private Object payeeMap;
    private Object payeesList;

    public String getCardBalance() {
        return cardBalance;
    }

    public Object getCardHolderPayees() {
        return cardHolderPayees;
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public Object getNewPayeeSnoList() {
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

    public void setCardHolderPayees(Object cardHolderPayees) {
        this.cardHolderPayees = cardHolderPayees;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setNewPayeeSnoList(Object newPayeeSnoList) {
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
