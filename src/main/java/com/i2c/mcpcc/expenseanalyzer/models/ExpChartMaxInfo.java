package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.base.BaseModel;

/**
 * <p>
 * Model class that holds maximum of consumed amount and its category id
 * </p>
 */
public class ExpChartMaxInfo extends BaseModel {

    private String categoryId;

    /**
     * The largest consumed amount, as text, paired with the category id that holds it.
     */
    private String consumedAmount;

    public String getCategoryId() {
        return categoryId;
    }

    public String getConsumedAmount() {
        return consumedAmount;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setConsumedAmount(String consumedAmount) {
        this.consumedAmount = consumedAmount;
    }
}
