/*
 * Holds file values (name, extension type, two String content fields and a byte array) together
 * with ids, a URL and several String flags, on top of BaseModel. The byte array is the only field
 * copied on the way in and out, so this object and its callers never share that array. Every other
 * getter returns the stored reference as is, or null until its setter runs.
 */
package com.i2c.mcpcc.cardenrollment.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Arrays;

public class ESignTermAndConditionDao extends BaseModel {
    private String appId;
    private String fileBytesData;
    /**
     * Separate from fileBytesData: the String field and this byte array are never converted into
     * each other here, so each holds only what its own setter received.
     */
    private byte[] fileBytesDataMbl;
    private String fileData;
    private String fileExtType;
    private String fileName;
    private String forceUserRead;
    private String locId;
    private String optInOptional;
    private String showTermsAndConditions;
    private String termsAndConditionURL;
    private String tncInstId;


    public String getAppId() {
        return appId;
    }

    public String getFileBytesData() {
        return fileBytesData;
    }

    public byte[] getFileBytesDataMbl() {
        // Returns a fresh copy, or null when nothing was set, so changing the returned array
        // leaves the stored bytes untouched. For example, a 4-byte payload gives a new 4-element
        // array on each call.
        return fileBytesDataMbl == null ? null : Arrays.copyOf(fileBytesDataMbl, fileBytesDataMbl.length);
    }

    public String getFileData() {
        return fileData;
    }

    public String getFileExtType() {
        return fileExtType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getForceUserRead() {
        return forceUserRead;
    }

    public String getLocId() {
        return locId;
    }

    public String getOptInOptional() {
        return optInOptional;
    }

    public String getShowTermsAndConditions() {
        return showTermsAndConditions;
    }

    public String getTermsAndConditionURL() {
        return termsAndConditionURL;
    }

    public String getTncInstId() {
        return tncInstId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFileBytesData(String fileBytesData) {
        this.fileBytesData = fileBytesData;
    }

    public void setFileBytesDataMbl(byte[] newFileBytesDataMbl) {
        // Copies the argument, so later edits to the caller's array do not reach this object. The
        // argument must not be null: reading its length throws NullPointerException, so this
        // setter cannot clear the field once it is set.
        this.fileBytesDataMbl = Arrays.copyOf(newFileBytesDataMbl, newFileBytesDataMbl.length);
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    public void setFileExtType(String fileExtType) {
        this.fileExtType = fileExtType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setForceUserRead(String forceUserRead) {
        this.forceUserRead = forceUserRead;
    }

    public void setLocId(String locId) {
        this.locId = locId;
    }

    public void setOptInOptional(String optInOptional) {
        this.optInOptional = optInOptional;
    }

    public void setShowTermsAndConditions(String showTermsAndConditions) {
        this.showTermsAndConditions = showTermsAndConditions;
    }

    public void setTermsAndConditionURL(String termsAndConditionURL) {
        this.termsAndConditionURL = termsAndConditionURL;
    }

    public void setTncInstId(String tncInstId) {
        this.tncInstId = tncInstId;
    }

}
