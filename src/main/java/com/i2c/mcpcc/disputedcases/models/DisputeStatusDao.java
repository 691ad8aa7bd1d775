/*
 * Pairs a status text with a color code. Both fields start as empty strings, so a new instance
 * returns "" rather than null until a setter stores something else.
 */
package com.i2c.mcpcc.disputedcases.models;

import com.i2c.mcpcc.base.BaseModel;

public class DisputeStatusDao extends BaseModel {

    String status = "";
    String colorCode = "";

    public String getColorCode() {
        return colorCode;
    }

    public String getStatus() {
        return status;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
