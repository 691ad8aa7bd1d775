/*
 * Holds four independent strings for one card: a card number, a CVC2 value, and an enc-prefixed
 * counterpart of each. It is a plain bean extending BaseModel, and the setters store each value
 * unchanged. Nothing here checks the values or links the pairs to each other.
 */
package com.i2c.mcpcc.movocoin.model;

import com.i2c.mcpcc.base.BaseModel;

public class CVC2Response extends BaseModel {


    private String cardNo;

    private String cvc2;

    private String encCardNo;

    private String encCvc2;

    public String getCardNo() {
        return cardNo;
    }

    public String getCvc2() {
        return cvc2;
    }

    public String getEncCardNo() {
        return encCardNo;
    }

    public String getEncCvc2() {
        return encCvc2;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCvc2(String cvc2) {
        this.cvc2 = cvc2;
    }

    public void setEncCardNo(String encCardNo) {
        this.encCardNo = encCardNo;
    }

    public void setEncCvc2(String encCvc2) {
        this.encCvc2 = encCvc2;
    }
}
