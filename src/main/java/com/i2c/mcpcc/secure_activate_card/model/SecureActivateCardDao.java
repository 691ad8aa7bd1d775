/*
 * Carries one card status string, kept as plain text.
 */
package com.i2c.mcpcc.secure_activate_card.model;

import com.i2c.mcpcc.base.BaseModel;

public class SecureActivateCardDao extends BaseModel {

    private String cardStatus;

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }
}
