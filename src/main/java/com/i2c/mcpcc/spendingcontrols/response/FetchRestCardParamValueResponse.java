/*
 * A response model that pairs a nested card-list configuration object with three string settings,
 * through plain getters and setters.
 */
package com.i2c.mcpcc.spendingcontrols.response;

import com.i2c.mcpcc.base.BaseModel;

public class FetchRestCardParamValueResponse extends BaseModel {

    /**
     * This nested config is null until setRestCardListConfig is called, so callers should check it
     * before reading its fields.
     */
    private RestCardListConfigDao restCardListConfig;

    /**
     * Reads a field declared below it; Java lets a method use fields declared later in the class.
     */
    public String getAllowRestAmount() {
        return allowRestAmount;
    }

    private String allowRestAmount;
    private String chRestAllowCpyRestrs;
    private String chRestAllowSndAlerts;

    public RestCardListConfigDao getRestCardListConfig() {
        return restCardListConfig;
    }

    public String getChRestAllowCpyRestrs() {
        return chRestAllowCpyRestrs;
    }

    public String getChRestAllowSndAlerts() {
        return chRestAllowSndAlerts;
    }

    public void setAllowRestAmount(String allowRestAmount) {
        this.allowRestAmount = allowRestAmount;
    }

    public void setChRestAllowCpyRestrs(String chRestAllowCpyRestrs) {
        this.chRestAllowCpyRestrs = chRestAllowCpyRestrs;
    }

    public void setChRestAllowSndAlerts(String chRestAllowSndAlerts) {
        this.chRestAllowSndAlerts = chRestAllowSndAlerts;
    }

    public void setRestCardListConfig(RestCardListConfigDao restCardListConfig) {
        this.restCardListConfig = restCardListConfig;
    }
}
