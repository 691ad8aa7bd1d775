/*
 * Describes one attached file by document type, raw bytes, file name, size text and an active flag
 * kept as a string, all mapped by Gson. The byte array is copied when set and when read, so the
 * getter never hands out the stored array.
 */
package com.i2c.mcpcc.disputedcases.models.disputedetaildao;

import com.i2c.mcpcc.base.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class DispAttachment extends BaseModel {

    @Expose
    @SerializedName("documentType")
    private String documentType;
    @Expose
    @SerializedName("fileData")
    private byte[] fileData;
    @Expose
    @SerializedName("fileName")
    private String fileName;
    @Expose
    @SerializedName("fileSize")
    private String fileSize;
    @Expose
    @SerializedName("isActive")
    private String isActive;

    public String getDocumentType() {
        return documentType;
    }

    public byte[] getFileData() {
        // Returns a fresh copy of the bytes, or null when no data is held. Writing into the
        // returned array leaves the stored bytes unchanged.
        return fileData == null ? null : Arrays.copyOf(fileData, fileData.length);
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setFileData(byte[] fileData) {
        // Stores a copy of the given array. A null argument throws NullPointerException when
        // fileData.length is read. Gson fills the field directly, so data that arrives by
        // deserialization is not copied here.
        this.fileData = Arrays.copyOf(fileData, fileData.length);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
