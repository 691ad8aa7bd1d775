/*
 * Plain data holder that adds string rate and response values, with their getters and setters, to
 * BaseModel.
 */
package com.i2c.mcpcc.activateUser.model;

import com.i2c.mcpcc.base.BaseModel;

public class ActivateUserModel extends BaseModel {

    private String rate;
    private String response;

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRate() {
        return rate;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
