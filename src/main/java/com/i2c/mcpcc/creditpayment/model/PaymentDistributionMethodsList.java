/*
 * Describes one distribution method option: two description strings, an id and whether it is
 * selected; both response classes here hold lists of these.
 */
package com.i2c.mcpcc.creditpayment.model;

import com.i2c.mcpcc.base.BaseModel;

public class PaymentDistributionMethodsList extends BaseModel {
    private String desc;
    private String description;
    private String id;
    private boolean isSelected;

    /**
     * This is the only constructor, so Java supplies no no-argument one: every instance needs the
     * selected flag up front, and tools that build objects through a no-argument constructor
     * cannot create this class.
     */
    public PaymentDistributionMethodsList(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDescription() {
        return this.description;
    }

    public String getId() {
        return this.id;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
