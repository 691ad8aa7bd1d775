/*
 * Detail holder mapping String keys to CategoryInfo entries, alongside overall transaction totals
 * kept as text.
 */
package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Map;

/**
 * <p>
 * Model object that carries info of category and its merchants
 * </p>
 */
public class ExpCategoryDetailInfo extends BaseModel {

    /**
     * Each CategoryInfo carries its own merchant map, giving a category-to-merchant nesting.
     */
    private Map<String, CategoryInfo> categoryInfoMap;

    /**
     * These totals are set by the caller; they are not summed from the map here.
     */
    private String totlTransAmount;

    private String totlTransCount;

    public Map<String, CategoryInfo> getCategoryInfoMap() {
        return categoryInfoMap;
    }

    public String getTotlTransAmount() {
        return totlTransAmount;
    }

    public String getTotlTransCount() {
        return totlTransCount;
    }

    public void setCategoryInfoMap(Map<String, CategoryInfo> categoryInfoMap) {
        this.categoryInfoMap = categoryInfoMap;
    }

    public void setTotlTransAmount(String totlTransAmount) {
        this.totlTransAmount = totlTransAmount;
    }

    public void setTotlTransCount(String totlTransCount) {
        this.totlTransCount = totlTransCount;
    }
}
