/*
 * Carries the inputs of a reveal-PIN request as plain bean fields on top of BaseModel: the card
 * reference number and a flag saying whether audio is wanted.
 */
package com.i2c.mcpcc.revealpin.model;

import com.i2c.mcpcc.base.BaseModel;

public class RevealPinRequest extends BaseModel {

    private boolean audioRequired;
    private String cardReferenceNo;

    public RevealPinRequest() {
    }

    public boolean getAudioRequired() {
        return audioRequired;
    }

    public String getCardReferenceNo() {
        return cardReferenceNo;
    }

    public void setAudioRequired(boolean audioRequired) {
        this.audioRequired = audioRequired;
    }

    public void setCardReferenceNo(String cardReferenceNo) {
        this.cardReferenceNo = cardReferenceNo;
    }
}
