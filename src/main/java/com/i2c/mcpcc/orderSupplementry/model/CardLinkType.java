/*
 * Holds one selectable link option: its id, title and description, plus a UI expansion flag and an
 * edit permission. It adds only plain field access to BaseModel.
 */
package com.i2c.mcpcc.orderSupplementry.model;

import com.i2c.mcpcc.base.BaseModel;

public class CardLinkType extends BaseModel {
    private String allowEditSBSPAddress;
    private String desc;
    /**
     * The field is named isExpanded, but its accessors are isExpanded() and setExpanded().
     * Bean-style tools therefore see the property as "expanded". It defaults to false.
     */
    private boolean isExpanded;
    private String linkId;
    private String title;

    public String getAllowEditSBSPAddress() {
        return allowEditSBSPAddress;
    }

    public String getDesc() {
        return desc;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * The edit permission is stored as a String, not a boolean, so callers read its text rather
     * than a true/false value.
     */
    public void setAllowEditSBSPAddress(String allowEditSBSPAddress) {
        this.allowEditSBSPAddress = allowEditSBSPAddress;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
