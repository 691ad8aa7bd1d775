/*
 * Holds a file name and its contents. The contents are copied both on the way in and on the way
 * out, so no caller shares the stored array.
 */
package com.i2c.mcpcc.upgradecard.dao;

import com.i2c.mcpcc.base.NewBaseModel;

import java.io.Serializable;
import java.util.Arrays;

public class UpGradeCardProgramDescObj extends NewBaseModel implements Serializable
{

	private static final long	serialVersionUID	= 4983069017547770601L;

	private byte[] fileData;

    private String fileName;

    public UpGradeCardProgramDescObj()
    {
    }

    public byte[] getFileData()
    {
        // A null array stays null. Otherwise the caller gets a fresh copy, so edits to it do not
        // reach this object.
        return fileData == null ? null : Arrays.copyOf(fileData, fileData.length);
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileData(byte[] fileData)
    {
        // Copies the input, so later changes to the caller's array have no effect here. A null
        // argument throws NullPointerException from Arrays.copyOf.
        this.fileData = Arrays.copyOf(fileData, fileData.length);
    }

    public void setFileName(String fileName)
    { 
        this.fileName = fileName;
    }
}
