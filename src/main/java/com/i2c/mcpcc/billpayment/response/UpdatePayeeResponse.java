/*
 * Holds payee update response data: card balance, fee, record count and several payee collections.
 * The collections are typed Object, so they keep whatever shape was set, and callers must check or
 * cast them before use.
 */
package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

public class UpdatePayeeResponse  extends BaseModel {
    private String cardBalance;
    private Object cardHolderPayees;
    private String feeAmount;
    /**
     * Typed Object, like payeeMap and payeesList; this class never inspects or converts what is
     * stored.
     */
    private Object newPayeeSnoList;
    /**
     * A boxed Integer, so it is null until set; unboxing it into an int while it is null throws a
     * NullPointerException.
     */
    private Integer noOfRecords;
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
