/*
 * Holds one split of a transaction as eight Object-typed values, each reached through a plain
 * getter and setter. No checks or conversion happen, so any value, null included, is stored and
 * returned as the same reference. TransactionHistoryResponse carries one of these in its
 * splitTransVo field.
 */
package com.i2c.mcpcc.accountactivity.response.transactionHistory;

import com.i2c.mcpcc.base.BaseModel;

public class SplitTransVo extends BaseModel {

    /**
     * Every field is typed Object, so readers must know and cast the runtime type they expect,
     * because the class enforces none.
     */
    private Object binaryFileId;

    private Object description;

    private Object fileName;

    private Object fileType;

    private Object splitAmount;

    private Object splitTransId;

    private Object tagId;

    private Object userId;

    public Object getBinaryFileId() {
        return binaryFileId;
    }

    public Object getDescription() {
        return description;
    }

    public Object getFileName() {
        return fileName;
    }

    public Object getFileType() {
        return fileType;
    }

    public Object getSplitAmount() {
        return splitAmount;
    }

    public Object getSplitTransId() {
        return splitTransId;
    }

    public Object getTagId() {
        return tagId;
    }

    public Object getUserId() {
        return userId;
    }

    public void setBinaryFileId(Object binaryFileId) {
        this.binaryFileId = binaryFileId;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setFileName(Object fileName) {
        this.fileName = fileName;
    }

    public void setFileType(Object fileType) {
        this.fileType = fileType;
    }

    /**
     * The amount is kept as whatever object was passed in, with no parsing, rounding or sign
     * check, and a null argument clears it.
     */
    public void setSplitAmount(Object splitAmount) {
        this.splitAmount = splitAmount;
    }

    public void setSplitTransId(Object splitTransId) {
        this.splitTransId = splitTransId;
    }

    public void setTagId(Object tagId) {
        this.tagId = tagId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

}
