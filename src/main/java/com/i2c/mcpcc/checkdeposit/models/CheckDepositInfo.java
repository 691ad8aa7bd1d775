/*
 * A plain data holder that groups the nested CheckDepositConfig with three string values
 * (endorsementText, fundDepositTime, loadFundsMaxParam); nothing is validated or derived.
 */
package com.i2c.mcpcc.checkdeposit.models;

import com.i2c.mcpcc.base.BaseModel;

public class CheckDepositInfo extends BaseModel {

    /**
     * Stays null until setConfigMap is called, so code reading getConfigMap must null-check it
     * before reading any setting.
     */
    private CheckDepositConfig configMap;
    private String endorsementText;
    private String fundDepositTime;
    private String loadFundsMaxParam;

    public CheckDepositConfig getConfigMap() {
        return configMap;
    }

    public String getEndorsementText() {
        return endorsementText;
    }

    public String getFundDepositTime() {
        return fundDepositTime;
    }

    public String getLoadFundsMaxParam() {
        return loadFundsMaxParam;
    }

    public void setConfigMap(CheckDepositConfig configMap) {
        this.configMap = configMap;
    }

    public void setEndorsementText(String endorsementText) {
        this.endorsementText = endorsementText;
    }

    public void setFundDepositTime(String fundDepositTime) {
        this.fundDepositTime = fundDepositTime;
    }

    public void setLoadFundsMaxParam(String loadFundsMaxParam) {
        this.loadFundsMaxParam = loadFundsMaxParam;
    }
}
