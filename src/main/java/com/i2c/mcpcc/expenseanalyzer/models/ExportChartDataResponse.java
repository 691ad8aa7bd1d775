/*
 * Carries exported chart bytes and a file name, copying the array on the way in and out.
 */
package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Arrays;

/**
 * <p>
 * Response model object used to get exported chart data response
 * </p>
 */
public class ExportChartDataResponse extends BaseModel {

    private byte[] fileData;

    private String fileName;

    /**
     * Returns null when unset, otherwise a fresh copy, so callers cannot alter the stored bytes.
     */
    public byte[] getFileData() {
        return fileData == null ? null : Arrays.copyOf(fileData,fileData.length);
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The argument must be non-null, since its length is read to copy it.
     */
    public void setFileData(byte[] fileData) {
        this.fileData = Arrays.copyOf(fileData, fileData.length);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
