/*
 * Carries five check-deposit settings as plain strings with getters and setters; nothing is
 * parsed, defaulted or validated here, so callers must null-check and convert each value
 * themselves.
 */
package com.i2c.mcpcc.checkdeposit.models;

import com.i2c.mcpcc.base.BaseModel;

public class CheckDepositConfig extends BaseModel {
    /**
     * A single string as received; any splitting into separate types is left to the code that
     * reads it.
     */
    private String chequeFileTypes;
    /**
     * Kept as a String rather than a number, so any size limit has to be parsed by the reader, and
     * a null or non-numeric value is not caught here.
     */
    private String chequeMaxFileSize;
    private String cnvrtCheckImg2Gray;
    private String compressCheckImage;
    private String enhanceCheckImage;

    public String getChequeFileTypes() {
        return chequeFileTypes;
    }

    public String getChequeMaxFileSize() {
        return chequeMaxFileSize;
    }

    public String getCnvrtCheckImg2Gray() {
        return cnvrtCheckImg2Gray;
    }

    public String getCompressCheckImage() {
        return compressCheckImage;
    }

    public String getEnhanceCheckImage() {
        return enhanceCheckImage;
    }

    public void setChequeFileTypes(String chequeFileTypes) {
        this.chequeFileTypes = chequeFileTypes;
    }

    public void setChequeMaxFileSize(String chequeMaxFileSize) {
        this.chequeMaxFileSize = chequeMaxFileSize;
    }

    public void setCnvrtCheckImg2Gray(String cnvrtCheckImg2Gray) {
        this.cnvrtCheckImg2Gray = cnvrtCheckImg2Gray;
    }

    public void setCompressCheckImage(String compressCheckImage) {
        this.compressCheckImage = compressCheckImage;
    }

    public void setEnhanceCheckImage(String enhanceCheckImage) {
        this.enhanceCheckImage = enhanceCheckImage;
    }
}
