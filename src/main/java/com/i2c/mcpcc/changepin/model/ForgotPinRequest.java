/*
 * Request model carrying only a card reference number, with a getter and a setter.
 */
package com.i2c.mcpcc.changepin.model;

import com.i2c.mcpcc.base.BaseModel;

public class ForgotPinRequest extends BaseModel {

    private String cardReferenceNo;

    public String getCardReferenceNo() {
        return cardReferenceNo;
    }

    public void setCardReferenceNo(String cardReferenceNo) {
        this.cardReferenceNo = cardReferenceNo;
    }
}
