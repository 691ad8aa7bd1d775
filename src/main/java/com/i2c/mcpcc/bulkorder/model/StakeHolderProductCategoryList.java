/*
 * Describes one product category as a BaseModel bean of seven String fields, each with a plain
 * getter and setter that store and return the value unchanged. Every field reads null until set.
 * categoryId and mainCategoryId are separate fields that no method here links, compares or
 * validates, so any relation between them is up to the caller.
 */
package com.i2c.mcpcc.bulkorder.model;

import com.i2c.mcpcc.base.BaseModel;

public class StakeHolderProductCategoryList extends BaseModel {

    private String categoryAbrv;
    /**
     * Holds only a String id, and nothing here resolves it.
     */
    private String categoryBinaryFileId;
    private String categoryDesc;
    private String categoryId;
    private String categoryName;
    private String mainCategoryId;
    /**
     * Spelled stakeholderId with a lowercase h, unlike stakeHolderId in ProductServicesList, so
     * accessor names differ between the two models.
     */
    private String stakeholderId;

    public String getCategoryAbrv() {
        return categoryAbrv;
    }

    public String getCategoryBinaryFileId() {
        return categoryBinaryFileId;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getMainCategoryId() {
        return mainCategoryId;
    }

    public String getStakeholderId() {
        return stakeholderId;
    }

    public void setCategoryAbrv(String categoryAbrv) {
        this.categoryAbrv = categoryAbrv;
    }

    public void setCategoryBinaryFileId(String categoryBinaryFileId) {
        this.categoryBinaryFileId = categoryBinaryFileId;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setMainCategoryId(String mainCategoryId) {
        this.mainCategoryId = mainCategoryId;
    }

    public void setStakeholderId(String stakeholderId) {
        this.stakeholderId = stakeholderId;
    }
}
