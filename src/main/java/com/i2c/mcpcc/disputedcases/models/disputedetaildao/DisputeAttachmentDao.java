/*
 * Represents one dispute attachment: an id and value pair, an active flag, document type, file
 * bytes, name and size, a binary file id, an image flag, an Android Bitmap and a dispute
 * transaction id, all marked for Gson. The byte array is copied on set and on get, so the stored
 * array is never handed out. The active flag has two readers, isActive and isActiveFIle, and two
 * writers, setActive and setIsActive, all on the same field.
 */
package com.i2c.mcpcc.disputedcases.models.disputedetaildao;

import android.graphics.Bitmap;

import com.i2c.mcpcc.base.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class DisputeAttachmentDao extends BaseModel {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("value")
    private String value;

    /**
     * This is a primitive boolean, so it is false unless the JSON or a setter makes it true.
     */
    @Expose
    @SerializedName("isActive")
    private boolean isActive;

    @Expose
    @SerializedName("documentType")
    private String documentType;


    /**
     * The JSON key is spelled fileDta, and the accessors use the same spelling.
     */
    @Expose
    @SerializedName("fileDta")
    private byte[] fileDta;

    @Expose
    @SerializedName("fileName")
    private String fileName;

    @Expose
    @SerializedName("fileSize")
    private String fileSize;

    /**
     * This is a primitive int that reads as 0 when the JSON omits it; dispTransId behaves the same
     * way.
     */
    @Expose
    @SerializedName("binaryfileId")
    private int binaryfileId;

    @Expose
    @SerializedName("isImage")
    private boolean isImage;

    @Expose
    @SerializedName("bitmap")
    private Bitmap bitmap;

    @Expose
    @SerializedName("dispTransId")
    private int dispTransId;

    public int getBinaryfileId() {
        return binaryfileId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getDispTransId() {
        return dispTransId;
    }

    public String getDocumentType() {
        return documentType;
    }

    public byte[] getFileDta() {
        // Returns a fresh copy, or null when no bytes are held.
        return fileDta == null ? null : Arrays.copyOf(fileDta, fileDta.length);
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Reads the same isActive field as isActive(), so the two methods always agree.
     */
    public boolean isActiveFIle() {
        return isActive;
    }

    public boolean isImage() {
        return isImage;
    }

    /**
     * Writes the same field as setIsActive; calling either one changes what both readers return.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    public void setBinaryfileId(int binaryfileId) {
        this.binaryfileId = binaryfileId;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDispTransId(int dispTransId) {
        this.dispTransId = dispTransId;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setFileDta(byte[] fileDta) {
        // Copies the given array. Passing null throws NullPointerException when fileDta.length is
        // read.
        this.fileDta = Arrays.copyOf(fileDta, fileDta.length);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setImage(boolean image) {
        isImage = image;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
