/*
 * Carries terms-and-conditions data on top of BaseModel: file content in two byte arrays and one
 * string, the file name and extension, display and opt-in flags, a URL and several identifiers.
 * Both byte arrays are copied on every get and set, so no caller shares them with this object. The
 * map, by contrast, is held by reference.
 */
package com.i2c.mcpcc.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Arrays;
import java.util.Map;

public class TermsConditionResponse extends BaseModel {
    private String appId;
    /**
     * The two arrays and fileData are independent; setting one never fills or clears another.
     */
    private byte[] fileBytesData;
    private byte[] fileBytesDataMbl;
    private String fileData;
    private String fileExtType;
    private String fileName;
    /**
     * Unlike the arrays, this map is stored and returned as the same object, so changes made by
     * the setter's caller or by a getter's caller alter this response.
     */
    private Map<String, String> preservedFieldValueMap;
    private String responseCode;
    /**
     * Display and opt-in choices are strings rather than booleans, so callers compare their text.
     */
    private String showTermsAndConditions;
    /**
     * Stored as given, with no URL parsing or validation.
     */
    private String termsAndConditionURL;
    private String tncDesc;
    private String tncInstId;
    private String tncLocCode;
    private String userOptIn;


    public String getAppId() {
        return this.appId;
    }

    /**
     * Each call allocates a full copy, so a large file costs memory on every read; editing the
     * returned array leaves the stored bytes unchanged. A null field returns null.
     */
    public byte[] getFileBytesData() {
        return this.fileBytesData == null ? null : Arrays.copyOf(this.fileBytesData, this.fileBytesData.length);
    }

    /**
     * Copies in the same way as the other byte getter: a null field returns null and every other
     * call gets a fresh array.
     */
    public byte[] getFileBytesDataMbl() {
        return this.fileBytesDataMbl == null ? null : Arrays.copyOf(this.fileBytesDataMbl, this.fileBytesDataMbl.length);
    }

    public String getFileData() {
        return this.fileData;
    }

    public String getFileExtType() {
        return this.fileExtType;
    }

    public String getFileName() {
        return this.fileName;
    }

    public Map<String, String> getPreservedFieldValueMap() {
        return this.preservedFieldValueMap;
    }

    public String getResponseCode() {
        return this.responseCode;
    }

    public String getShowTermsAndConditions() {
        return this.showTermsAndConditions;
    }

    public String getTermsAndConditionURL() {
        return this.termsAndConditionURL;
    }

    public String getTncDesc() {
        return this.tncDesc;
    }

    public String getTncInstId() {
        return this.tncInstId;
    }

    public String getTncLocCode() {
        return this.tncLocCode;
    }

    public String getUserOptIn() {
        return this.userOptIn;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFileBytesData(byte[] fileBytesData) {
        // Copies the caller's array; null stays null, as in the getter.
        this.fileBytesData = fileBytesData == null ? null : Arrays.copyOf(fileBytesData, fileBytesData.length);
    }

    public void setFileBytesDataMbl(byte[] fileBytesDataMbl) {
        // Copies the caller's array and keeps null in the same way as the other byte setter.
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

    public void setPreservedFieldValueMap(Map<String, String> preservedFieldValueMap) {
        this.preservedFieldValueMap = preservedFieldValueMap;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setShowTermsAndConditions(String showTermsAndConditions) {
        this.showTermsAndConditions = showTermsAndConditions;
    }

    public void setTermsAndConditionURL(String termsAndConditionURL) {
        this.termsAndConditionURL = termsAndConditionURL;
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

    public void setUserOptIn(String userOptIn) {
        this.userOptIn = userOptIn;
    }
}
