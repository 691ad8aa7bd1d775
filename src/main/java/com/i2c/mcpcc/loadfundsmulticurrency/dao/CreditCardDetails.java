/*
 * Mutable model of a saved funding card that holds only display values: the masked number and the
 * nickname, both plain strings set and read through accessors.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.dao;

import com.i2c.mcpcc.base.BaseModel;

/**
 * A saved credit/debit card used as a funding source: masked number and the user's nickname.
 */
public class CreditCardDetails extends BaseModel {

    /**
     * The number is stored as given; this class does no masking of its own.
     */
    private String maskedCreditCardNo;
    private String nickName;

    public String getMaskedCreditCardNo() {
        return maskedCreditCardNo;
    }

    public void setMaskedCreditCardNo(String maskedCreditCardNo) {
        this.maskedCreditCardNo = maskedCreditCardNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
