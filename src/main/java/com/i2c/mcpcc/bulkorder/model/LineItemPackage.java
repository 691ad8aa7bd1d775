/*
 * Mutable data model over BaseModel. setLineItems stores the given list itself rather than a copy,
 * and either field may be null.
 */
package com.i2c.mcpcc.bulkorder.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

/**
 * The cart as the server holds it after a line is added or deleted: its order lines and the tax
 * text shown as "GST".
 */
public class LineItemPackage extends BaseModel {
    private List<LineItem> lineItems;
    private String taxStr;

    public List<LineItem> getLineItems() {
        return lineItems;
    }

    public void setLineItems(List<LineItem> lineItems) {
        this.lineItems = lineItems;
    }

    public String getTaxStr() {
        return taxStr;
    }

    public void setTaxStr(String taxStr) {
        this.taxStr = taxStr;
    }
}
