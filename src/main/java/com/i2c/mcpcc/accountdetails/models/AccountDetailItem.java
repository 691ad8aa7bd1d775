/*
 * Model carrying one DDA account number string, with a plain getter and setter, on top of
 * NewBaseModel.
 */
package com.i2c.mcpcc.accountdetails.models;

import com.i2c.mcpcc.base.NewBaseModel;

public class AccountDetailItem extends NewBaseModel {

    private String ddaAccountNo;

    public String getDdaAccountNo() {
        return ddaAccountNo;
    }

    public void setDdaAccountNo(String ddaAccountNo) {
        this.ddaAccountNo = ddaAccountNo;
    }

}
