/*
 * Holds expense analyzer configuration values, all as Strings: a chart export flag, default
 * frequency code, receipt file size and types, date range bounds and an allowed split count. No
 * value is parsed or validated here, so consumers must convert and check each one.
 */
package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.base.BaseModel;

/**
 * Model holding expenditure configuration information
 */
public class ExpenseConfigMap extends BaseModel {

    private String chNExportChrtBarAlow;

    private String defaultFrequencyCode;

    /**
     * Limit kept as text; nothing here converts or enforces it.
     */
    private String expReceiptFileSizeMB;

    private String expReceiptFileTypes;

    /**
     * maxDateRange and minDateRange are independent strings; no check keeps the minimum at or
     * below the maximum.
     */
    private String maxDateRange;

    private String minDateRange;

    /**
     * Its accessors are getcHAllowedSplitCount and setcHAllowedSplitCount, with a lower-case c
     * right after get and set, so renaming the field means renaming both to match.
     */
    private String cHAllowedSplitCount;


    public String getChNExportChrtBarAlow() {
        return chNExportChrtBarAlow;
    }

    public String getDefaultFrequencyCode() {
        return defaultFrequencyCode;
    }

    public String getExpReceiptFileSizeMB() {
        return expReceiptFileSizeMB;
    }

    public String getExpReceiptFileTypes() {
        return expReceiptFileTypes;
    }

    public String getMaxDateRange() {
        return maxDateRange;
    }

    public String getMinDateRange() {
        return minDateRange;
    }

    public String getcHAllowedSplitCount() {
        return cHAllowedSplitCount;
    }

    public void setChNExportChrtBarAlow(String chNExportChrtBarAlow) {
        this.chNExportChrtBarAlow = chNExportChrtBarAlow;
    }

    public void setDefaultFrequencyCode(String defaultFrequencyCode) {
        this.defaultFrequencyCode = defaultFrequencyCode;
    }

    public void setExpReceiptFileSizeMB(String expReceiptFileSizeMB) {
        this.expReceiptFileSizeMB = expReceiptFileSizeMB;
    }

    public void setExpReceiptFileTypes(String expReceiptFileTypes) {
        this.expReceiptFileTypes = expReceiptFileTypes;
    }

    public void setMaxDateRange(String maxDateRange) {
        this.maxDateRange = maxDateRange;
    }

    public void setMinDateRange(String minDateRange) {
        this.minDateRange = minDateRange;
    }

    public void setcHAllowedSplitCount(String cHAllowedSplitCount) {
        this.cHAllowedSplitCount = cHAllowedSplitCount;
    }
}
