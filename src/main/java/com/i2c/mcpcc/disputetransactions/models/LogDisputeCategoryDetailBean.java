/*
 * Holds the details of one dispute category as text fields and lists, with a selected flag for the
 * UI. Flags such as alwDispAmtChange and hideReasonSelector are Strings, not booleans, so callers
 * interpret their values. displayOrder is what DisputeReasonObj and LogDisputeType compare when
 * ordering.
 */
package com.i2c.mcpcc.disputetransactions.models;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class LogDisputeCategoryDetailBean extends BaseModel {
    private String categoryCode;
    private String categoryAbrv;
    private String categoryDesc;
    /**
     * Stored as a String flag. This class does not interpret it.
     */
    private String alwDispAmtChange;
    private String helpText;
    /**
     * LogDisputeType holds a field of the same name, so each level can carry its own value.
     */
    private String hideReasonSelector;
    /**
     * Links a category to another category's code; both are plain strings, and null means no value
     * was set.
     */
    private String parentCategoryCode;
    private String alwDispRsnChange;
    /**
     * Compared as text by the compareTo methods. For example, "2" sorts after "10", and an empty
     * or null value makes any comparison return 0.
     */
    private String displayOrder;
    /**
     * Structured reason-detail entries, each holding one reasonDetailCode.
     */
    private List<ReasonDetailVO> reasonDetailVO;
    /**
     * A plain list of strings held next to reasonDetailVO. Neither setter keeps the two lists in
     * step.
     */
    private List<String> reasonDetails;
    /**
     * The only boolean field; it is false until setSelected(true) is called.
     */
    private boolean selected;

    public String getAlwDispAmtChange() {
        return alwDispAmtChange;
    }

    public String getAlwDispRsnChange() {
        return alwDispRsnChange;
    }

    public String getCategoryAbrv() {
        return categoryAbrv;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public String getHelpText() {
        return helpText;
    }

    public String getHideReasonSelector() {
        return hideReasonSelector;
    }

    public String getParentCategoryCode() {
        return parentCategoryCode;
    }

    public List<ReasonDetailVO> getReasonDetailVO() {
        return reasonDetailVO;
    }

    public List<String> getReasonDetails() {
        return reasonDetails;
    }

    public boolean isSelected() {
        return selected;
    }
    public void setAlwDispAmtChange(String alwDispAmtChange) {
        this.alwDispAmtChange = alwDispAmtChange;
    }

    public void setAlwDispRsnChange(String alwDispRsnChange) {
        this.alwDispRsnChange = alwDispRsnChange;
    }

    public void setCategoryAbrv(String categoryAbrv) {
        this.categoryAbrv = categoryAbrv;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public void setHideReasonSelector(String hideReasonSelector) {
        this.hideReasonSelector = hideReasonSelector;
    }

    public void setParentCategoryCode(String parentCategoryCode) {
        this.parentCategoryCode = parentCategoryCode;
    }

    public void setReasonDetailVO(List<ReasonDetailVO> reasonDetailVO) {
        this.reasonDetailVO = reasonDetailVO;
    }

    public void setReasonDetails(List<String> reasonDetails) {
        this.reasonDetails = reasonDetails;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
