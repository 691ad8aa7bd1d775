/*
 * Data holder for one expense category: its id, name, ExpCategory, icon styling, totals and a map
 * of CatMerchantInfo entries. Besides plain accessors, it offers compareTo to order the category
 * name against a given string.
 */
package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Map;

/**
 * <p>
 * Model class that holds information of a category and its related merchants
 * </p>
 */
public class CategoryInfo extends BaseModel {

    private String categoryId;

    private String categoryName;

    private ExpCategory expCategory;

    private String iconColor;

    private String iconStyle;

    /**
     * The setter stores the caller's map as given, so later changes to that map show here; the
     * meaning of the String key is set by whoever fills it.
     */
    private Map<String, CatMerchantInfo> merchantMap;

    /**
     * Merchant totals are kept apart from transAmount and transCount below; all four are text and
     * none is derived from another here.
     */
    private String totlMerchntTransAmount;

    private String totlMerchntTransCount;

    private String transAmount;

    private String transCount;

    /**
     * Orders this category's name against s by String.compareTo, treating null on either side as
     * the empty string. A null categoryName is replaced by "" in the field itself, so
     * getCategoryName returns "" afterwards. Example: "Food" against "Fuel" compares 'o' (111)
     * with 'u' (117) and returns -6; a null name against "Fuel" returns -4, the length difference.
     */
    public int compareTo(String s) {

        if (categoryName == null) {
            categoryName = "";
        }
        if (s == null) {
            s = "";
        }

        return categoryName.compareTo(s);
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ExpCategory getExpCategory() {
        return expCategory;
    }

    public String getIconColor() {
        return iconColor;
    }

    public String getIconStyle() {
        return iconStyle;
    }

    public Map<String, CatMerchantInfo> getMerchantMap() {
        return merchantMap;
    }

    public String getTotlMerchntTransAmount() {
        return totlMerchntTransAmount;
    }

    public String getTotlMerchntTransCount() {
        return totlMerchntTransCount;
    }

    public String getTransAmount() {
        return transAmount;
    }

    public String getTransCount() {
        return transCount;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setExpCategory(ExpCategory expCategory) {
        this.expCategory = expCategory;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public void setIconStyle(String iconStyle) {
        this.iconStyle = iconStyle;
    }

    public void setMerchantMap(Map<String, CatMerchantInfo> merchantMap) {
        this.merchantMap = merchantMap;
    }

    public void setTotlMerchntTransAmount(String totlMerchntTransAmount) {
        this.totlMerchntTransAmount = totlMerchntTransAmount;
    }

    public void setTotlMerchntTransCount(String totlMerchntTransCount) {
        this.totlMerchntTransCount = totlMerchntTransCount;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    public void setTransCount(String transCount) {
        this.transCount = transCount;
    }
}
