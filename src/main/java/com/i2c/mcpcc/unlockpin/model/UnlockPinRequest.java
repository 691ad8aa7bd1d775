package com.i2c.mcpcc.unlockpin.model;

import com.i2c.mcpcc.base.BaseModel;

/**
 * UnlockPinRequest is the request model class used to communicate the changes that user wants to
 * set in his/her account.
 */
public class UnlockPinRequest extends BaseModel {

    /**
     * Card Reference ID which is to be updated.
     */
    private String cardReferenceNo;

    /**
     * @return getter for card reference
     */
    public String getCardReferenceNo() {
        return cardReferenceNo;
    }

    /**
     * @param cardReferenceNo setter for set card reference which is to be sent in the API for unlocking
     *                        card
     */
    public void setCardReferenceNo(String cardReferenceNo) {
        this.cardReferenceNo = cardReferenceNo;
    }
}
