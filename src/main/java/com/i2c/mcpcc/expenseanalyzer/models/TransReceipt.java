/*
 * Data holder for one receipt attached to a transaction: numeric receipt and binary file ids,
 * comments, the file bytes, an image type and a value string. The byte array is copied on both set
 * and get, so no outside reference can change the stored content.
 */
package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Arrays;

/**
 * <p>
 * Model class that holds transaction receipt information
 * </p>
 */
public class TransReceipt extends BaseModel {

    /**
     * The int ids default to 0 when unset, unlike the String fields, which default to null.
     */
    private int binaryFileId;

    private String comments;

    private byte[] fileDta;

    private String imageType;

    private int transReceiptId;

    private String value;

    public int getBinaryFileId() {
        return binaryFileId;
    }

    public String getComments() {
        return comments;
    }

    public byte[] getFileDta() {
        return fileDta == null ? null : Arrays.copyOf(fileDta, fileDta.length);
    }

    public String getImageType() {
        return imageType;
    }

    public int getTransReceiptId() {
        return transReceiptId;
    }

    public String getValue() {
        return value;
    }

    public void setBinaryFileId(int binaryFileId) {
        this.binaryFileId = binaryFileId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Requires a non-null array, since its length is read for the copy; the getter returns null
     * only if this was never called.
     */
    public void setFileDta(byte[] fileDta) {
        this.fileDta = Arrays.copyOf(fileDta, fileDta.length);
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setTransReceiptId(int transReceiptId) {
        this.transReceiptId = transReceiptId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
