/*
 * Data holder for one expenditure category definition: its code and description, icon color, icon
 * file id and file name, a URL key and a last-modified value. All seven fields are Strings with
 * plain getters and setters, so unset ones read as null.
 */
package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.base.BaseModel;

/**
 * <p>
 * Model class holding expenditure category information
 * </p>
 */
public class ExpCategory extends BaseModel {

    private String categoryCode;

    private String categoryDesc;

    private String fileName;

    private String iconColorCode;

    private String iconFileId;

    /**
     * Kept as text, so no date parsing or time zone handling happens here.
     */
    private String lastModifiedAt;

    /**
     * The URL key and icon file fields are stored separately; nothing here joins them into a link.
     */
    private String urlKey;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getFileName() {
        return fileName;
    }

    public String getIconColorCode() {
        return iconColorCode;
    }

    public String getIconFileId() {
        return iconFileId;
    }

    public String getLastModifiedAt() {
        return lastModifiedAt;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIconColorCode(String iconColorCode) {
        this.iconColorCode = iconColorCode;
    }

    public void setIconFileId(String iconFileId) {
        this.iconFileId = iconFileId;
    }

    public void setLastModifiedAt(String lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }
}
