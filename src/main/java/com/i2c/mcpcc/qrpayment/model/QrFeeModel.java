/*
 * Model extending BaseModel that holds one fee amount as a double.
 */
package com.i2c.mcpcc.qrpayment.model;

import com.i2c.mcpcc.base.BaseModel;

public class QrFeeModel extends BaseModel {
    double FEE;
    public double getFEE() {
        return FEE;
    }

    public void setFEE(double FEE) {
        this.FEE = FEE;
    }


}
