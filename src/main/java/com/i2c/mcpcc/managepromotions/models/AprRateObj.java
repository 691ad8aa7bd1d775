/*
 * Holds an APR rate paired with an installment count, both kept as unparsed strings; the getter
 * and setter pairs store and return them unchanged.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.BaseModel;

public class AprRateObj extends BaseModel {

    private String aprRate;
    private String noOfInstallment;

    public String getAprRate() {
        return aprRate;
    }

    public String getNoOfInstallment() {
        return noOfInstallment;
    }

    public void setAprRate(String aprRate) {
        this.aprRate = aprRate;
    }

    public void setNoOfInstallment(String noOfInstallment) {
        this.noOfInstallment = noOfInstallment;
    }
}
