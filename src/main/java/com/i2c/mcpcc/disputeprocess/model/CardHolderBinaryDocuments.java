/*
 * Plain data holder for one stored binary document record. It holds two integer ids, a file name,
 * an integer file size and an active flag, and each is read and written through a getter and
 * setter that copy the value unchanged, with no validation.
 */
package com.i2c.mcpcc.disputeprocess.model;

import com.i2c.mcpcc.base.BaseModel;

public class CardHolderBinaryDocuments extends BaseModel {


    private int binaryfileId;
    private int dispTransId;
    private String fileName;
    /**
     * Held as an int, so values above Integer.MAX_VALUE cannot be stored here.
     */
    private int fileSize;
    /**
     * Kept as a String rather than a boolean, so callers compare text values, and the setter
     * accepts null.
     */
    private String isActive;

    public int getBinaryfileId() {
        return binaryfileId;
    }

    public int getDispTransId() {
        return dispTransId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setBinaryfileId(int binaryfileId) {
        this.binaryfileId = binaryfileId;
    }

    public void setDispTransId(int dispTransId) {
        this.dispTransId = dispTransId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
