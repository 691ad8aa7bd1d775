/*
 * Pairs a String flag with a list of EnrollmentPackage entries. The list is stored and returned by
 * reference without copying, and unlike ConfirmCardEnrBean.getVcIds, its getter returns null until
 * setPackList is called.
 */
package com.i2c.mcpcc.cardenrollment.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class EnrPackagesResponse extends BaseModel{
    private String showPackageSelectionStep;
    private List<EnrollmentPackage> packList;

    public List<EnrollmentPackage> getPackList() {
        return packList;
    }

    public String getShowPackageSelectionStep() {
        return showPackageSelectionStep;
    }

    public void setPackList(List<EnrollmentPackage> packList) {
        this.packList = packList;
    }

    public void setShowPackageSelectionStep(String showPackageSelectionStep) {
        this.showPackageSelectionStep = showPackageSelectionStep;
    }
}
