/*
 * Describes one display cell: header and value text, two image names and a CustomClickListener
 * callback. All are set at construction, replaceable through setters and returned unchanged by the
 * getters, with no checks or defaults.
 */
package com.i2c.mcpcc.model;

import com.i2c.mcpcc.allcashout.fragments.CustomClickListener;
import com.i2c.mcpcc.base.BaseModel;

public class PersonalInfoCellDetails extends BaseModel {

    private String cellHeader;
    private String cellValue;
    private String primaryImgName;
    private String secondaryImgName;
    /**
     * Held only as a reference; this class never calls it, so a click is handled by whoever reads
     * getCallBack and invokes it.
     */
    private CustomClickListener callBack;

    /**
     * The parameter order differs from the field order. Swapping two String arguments compiles
     * silently and puts text in the wrong slot.
     */
    public PersonalInfoCellDetails(String primaryImgName, String cellHeader, String cellValue, String secondaryImgName, CustomClickListener callBack) {
        this.primaryImgName = primaryImgName;
        this.cellHeader = cellHeader;
        this.cellValue = cellValue;
        this.secondaryImgName = secondaryImgName;
        this.callBack = callBack;
    }

    public CustomClickListener getCallBack() {
        return callBack;
    }

    public String getCellHeader() {
        return cellHeader;
    }

    public String getCellValue() {
        return cellValue;
    }

    public String getPrimaryImgName() {
        return primaryImgName;
    }

    public String getSecondaryImgName() {
        return secondaryImgName;
    }

    public void setCallBack(CustomClickListener callBack) {
        this.callBack = callBack;
    }

    public void setCellHeader(String cellHeader) {
        this.cellHeader = cellHeader;
    }

    public void setCellValue(String cellValue) {
        this.cellValue = cellValue;
    }

    public void setPrimaryImgName(String primaryImgName) {
        this.primaryImgName = primaryImgName;
    }

    public void setSecondaryImgName(String secondaryImgName) {
        this.secondaryImgName = secondaryImgName;
    }
}
