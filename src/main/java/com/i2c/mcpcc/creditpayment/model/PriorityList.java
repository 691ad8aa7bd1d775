/*
 * Identifies one card by number, reference number and serial number, all held as text; both
 * response classes use these as the elements of their priorityDistributionList.
 */
package com.i2c.mcpcc.creditpayment.model;

import com.i2c.mcpcc.base.BaseModel;

public class PriorityList extends BaseModel {
    /**
     * Strings keep any leading zeros in the card identifiers.
     */
    private String cardNumber;
    private String cardReferenceNo;
    private String cardSerialNo;

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getCardReferenceNo() {
        return this.cardReferenceNo;
    }

    public String getCardSerialNo() {
        return this.cardSerialNo;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardReferenceNo(String cardReferenceNo) {
        this.cardReferenceNo = cardReferenceNo;
    }

    public void setCardSerialNo(String cardSerialNo) {
        this.cardSerialNo = cardSerialNo;
    }
}
