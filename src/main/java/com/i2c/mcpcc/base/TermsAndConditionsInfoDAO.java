/*
 * A serializable bean holding an app id, descriptive and locale strings, file content as text and
 * as two byte arrays, a response code and an opt-in flag. As a BaseModel it also carries the base
 * properties. Both byte arrays are copied whenever they are set or read, so no caller ever holds a
 * reference to the stored arrays.
 */
package com.i2c.mcpcc.base;

import java.util.Arrays;

public class TermsAndConditionsInfoDAO extends BaseModel {

    private String appId;
    private byte[] fileBytesData;
    private byte[] fileBytesDataMbl;
    /**
     * A text form of file content that is kept apart from the byte fields; nothing here keeps the
     * two in step.
     */
    private String fileData;
    private String fileExtType;
    private String fileName;
    private String responseCode;
    /**
     * This is a String, not a boolean, and the class puts no limit on its values.
     */
    private String showTermsAndConditions;
    private String tncDesc;
    private String tncInstId;
    private String tncLocCode;
    /**
     * Boxed, so null means no value was given, which is different from false.
     */
    private Boolean userOptIn;

    public String getAppId() {
        return appId;
    }

    /**
     * Each call allocates a new array of the stored length. Changing the result leaves the stored
     * bytes untouched, and a null field returns null.
     */
    public byte[] getFileBytesData() {
        if (fileBytesData == null) {
            return null;
        }
        return Arrays.copyOf(fileBytesData, fileBytesData.length);
    }

    /**
     * Uses the same copying as getFileBytesData. A stored array of n bytes costs a fresh n-byte
     * copy on every call.
     */
    public byte[] getFileBytesDataMbl() {
        if (fileBytesDataMbl == null) {
            return null;
        }
        return Arrays.copyOf(fileBytesDataMbl, fileBytesDataMbl.length);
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

    public String getResponseCode() {
        return responseCode;
    }

    public String getShowTermsAndConditions() {
        return showTermsAndConditions;
    }

    public String getTncDesc() {
        return tncDesc;
    }

    public String getTncInstId() {
        return tncInstId;
    }

    public String getTncLocCode() {
        return tncLocCode;
    }

    /**
     * May return null; unboxing the result into a boolean without a check throws
     * NullPointerException.
     */
    public Boolean getUserOptIn() {
        return userOptIn;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Copies the input; like the getter, a null argument stays null.
     */
    public void setFileBytesData(byte[] fileBytesData) {
        this.fileBytesData = fileBytesData == null ? null : Arrays.copyOf(fileBytesData, fileBytesData.length);
    }

    /**
     * Same copy rule as the other byte field: null input clears the field.
     */
    public void setFileBytesDataMbl(byte[] fileBytesDataMbl) {
        this.fileBytesDataMbl = fileBytesDataMbl == null ? null : Arrays.copyOf(fileBytesDataMbl, fileBytesDataMbl.length);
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

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setShowTermsAndConditions(String showTermsAndConditions) {
        this.showTermsAndConditions = showTermsAndConditions;
    }

    public void setTncDesc(String tncDesc) {
        this.tncDesc = tncDesc;
    }

    public void setTncInstId(String tncInstId) {
        this.tncInstId = tncInstId;
    }

    public void setTncLocCode(String tncLocCode) {
        this.tncLocCode = tncLocCode;
    }

    public void setUserOptIn(Boolean userOptIn) {
        this.userOptIn = userOptIn;
    }
}
