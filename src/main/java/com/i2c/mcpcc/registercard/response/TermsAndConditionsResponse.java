/*
 * Model for a terms-and-conditions response: file content in two byte arrays and a string, a file
 * name, a show flag, an opt-in choice and several untyped identifiers. Both byte arrays are copied
 * on the way in and on the way out, so no caller shares an array with this object.
 */
package com.i2c.mcpcc.registercard.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Arrays;

public class TermsAndConditionsResponse extends BaseModel {
    /**
     * appId, responseCode, tncDesc and tncLocCode are typed as Object; callers must check the
     * runtime type before use.
     */
    private Object appId;
    private byte[] fileBytesData;
    private byte[] fileBytesDataMbl;
    private String fileData;
    private String fileName;
    private Object responseCode;
    private String showTermsAndConditions;
    private Object tncDesc;
    private String tncInstId;
    private Object tncLocCode;
    /**
     * Boxed Boolean, so it can be true, false or null when unset.
     */
    private Boolean userOptIn;

    public Object getAppId() {
        return appId;
    }

    public void setAppId(Object appId) {
        this.appId = appId;
    }

    public byte[] getFileBytesData() {
        // Returns null when unset, otherwise a fresh copy, so editing the result does not change
        // the stored bytes.
        return (fileBytesData == null) ? null : Arrays.copyOf(fileBytesData, fileBytesData.length);
    }

    public void setFileBytesData(byte[] fileBytesData) {
        // Unlike the getter this has no null check: Arrays.copyOf on a null argument throws
        // NullPointerException, so null cannot be stored through this setter.
        this.fileBytesData = Arrays.copyOf(fileBytesData, fileBytesData.length);
    }

    public byte[] getFileBytesDataMbl() {
        return (fileBytesDataMbl == null) ? null : Arrays.copyOf(fileBytesDataMbl, fileBytesDataMbl.length);
    }

    public void setFileBytesDataMbl(byte[] fileBytesDataMbl) {
        this.fileBytesDataMbl = Arrays.copyOf(fileBytesDataMbl, fileBytesDataMbl.length);
    }

    public String getFileData() {
        return fileData;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Object getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Object responseCode) {
        this.responseCode = responseCode;
    }

    public String getShowTermsAndConditions() {
        return showTermsAndConditions;
    }

    public void setShowTermsAndConditions(String showTermsAndConditions) {
        this.showTermsAndConditions = showTermsAndConditions;
    }

    public Object getTncDesc() {
        return tncDesc;
    }

    public void setTncDesc(Object tncDesc) {
        this.tncDesc = tncDesc;
    }

    public String getTncInstId() {
        return tncInstId;
    }

    public void setTncInstId(String tncInstId) {
        this.tncInstId = tncInstId;
    }

    public Object getTncLocCode() {
        return tncLocCode;
    }

    public void setTncLocCode(Object tncLocCode) {
        this.tncLocCode = tncLocCode;
    }

    public Boolean getUserOptIn() {
        return userOptIn;
    }

    public void setUserOptIn(Boolean userOptIn) {
        this.userOptIn = userOptIn;
    }
}
