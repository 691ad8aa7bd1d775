/*
 * Model extending BaseModel that wraps one StakeHolderInfo, which stays null until
 * setStakeholderInfo stores one.
 */
package com.i2c.mcpcc.qrpayment.model;

import com.i2c.mcpcc.base.BaseModel;

public class QrMerchantDetailModel extends BaseModel {
    private StakeHolderInfo stakeholderInfo;

    public StakeHolderInfo getStakeholderInfo() {
        return stakeholderInfo;
    }

    public void setStakeholderInfo(StakeHolderInfo stakeholderInfo) {
        this.stakeholderInfo = stakeholderInfo;
    }
}
