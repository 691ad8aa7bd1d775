/*
 * Carries a single masked email String, stored and returned exactly as set and null until
 * setMaskedEmailId is called.
 */
package com.i2c.mcpcc.transactionhistory.model;

import com.i2c.mcpcc.base.BaseModel;

public class EmailTransaction extends BaseModel {

    private String maskedEmailId;

    public String getMaskedEmailId() {
        return maskedEmailId;
    }

    public void setMaskedEmailId(String maskedEmailId) {
        this.maskedEmailId = maskedEmailId;
    }
}
