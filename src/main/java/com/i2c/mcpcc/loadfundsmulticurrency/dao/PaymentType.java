/*
 * Mutable model of a funding method. LoadFundsUtil.filterPaymentTypes keeps only entries whose id
 * is non-empty, so an entry without an id is never offered.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.dao;

import com.i2c.mcpcc.base.BaseModel;

/**
 * One funding method (payment type) offered for loading funds: its id selects the method and its icon, description is shown.
 */
public class PaymentType extends BaseModel {

    private String id;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
