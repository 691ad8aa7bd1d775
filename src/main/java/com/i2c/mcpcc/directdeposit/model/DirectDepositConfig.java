/*
 * Model with one String property, showDownloadDDSection, exposed through a getter and setter on
 * top of BaseModel.
 */
package com.i2c.mcpcc.directdeposit.model;

import com.i2c.mcpcc.base.BaseModel;

public class DirectDepositConfig extends BaseModel {

    private String showDownloadDDSection;

    public String getShowDownloadDDSection() {
        return showDownloadDDSection;
    }

    public void setShowDownloadDDSection(String showDownloadDDSection) {
        this.showDownloadDDSection = showDownloadDDSection;
    }
}
