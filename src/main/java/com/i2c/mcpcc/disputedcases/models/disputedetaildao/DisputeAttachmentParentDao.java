/*
 * Groups a list of DisputeAttachmentDao entries under a key and a name, with an expanded flag. It
 * has no Gson annotations. The list is stored by reference, so later changes made by whoever holds
 * it show through the getter.
 */
package com.i2c.mcpcc.disputedcases.models.disputedetaildao;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class DisputeAttachmentParentDao extends BaseModel {
    private String key;
    private String name;
    private List<DisputeAttachmentDao> attachmentList;
    /**
     * This is false by default and is read with isExpand and written with setExpand.
     */
    private boolean isExpand;

    /**
     * Leaves all the fields at their defaults: key, name and list are null, and isExpand is false.
     */
    public DisputeAttachmentParentDao() {
    }

    public List<DisputeAttachmentDao> getAttachmentList() {
        return attachmentList;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setAttachmentList(List<DisputeAttachmentDao> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores all four values directly. The list reference is kept rather than copied, so edits
     * from either side affect the same list.
     */
    public DisputeAttachmentParentDao(String key, String name, List<DisputeAttachmentDao> attachmentList, boolean isExpand) {

        this.key = key;
        this.name = name;
        this.attachmentList = attachmentList;
        this.isExpand = isExpand;
    }
}
