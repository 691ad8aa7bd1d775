/*
 * A plain data holder for one fee row, filled through its setters; the fee stays a String, so it
 * is shown as given, with no parsing or rounding here.
 */
package com.i2c.mcpcc.model;

import com.i2c.mcpcc.base.BaseModel;

/**
 * One row of a card's fee summary: what the fee is for, a sub-title, and the amount.
 */
public class FeeSummaryResponse extends BaseModel {

    private String description;
    private String subtitle;
    private String fee;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
