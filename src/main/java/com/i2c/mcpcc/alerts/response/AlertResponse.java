/*
 * Top-level alerts result holding the AccountAlertResponse entries, the channel names and one
 * fieldsToValidate string, all stored and returned by reference without checks.
 */
package com.i2c.mcpcc.alerts.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class AlertResponse extends BaseModel {

    private List<AccountAlertResponse> accountAlertsList;

    private List<String> channels;

    /**
     * This is one String rather than a list; any splitting into separate names happens outside
     * this class.
     */
    private String fieldsToValidate;

    public List<AccountAlertResponse> getAccountAlertsList() {
        return accountAlertsList;
    }

    public List<String> getChannels() {
        return channels;
    }

    public String getFieldsToValidate() {
        return fieldsToValidate;
    }

    public void setAccountAlertsList(List<AccountAlertResponse> accountAlertsList) {
        this.accountAlertsList = accountAlertsList;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }

    public void setFieldsToValidate(String fieldsToValidate) {
        this.fieldsToValidate = fieldsToValidate;
    }
}
