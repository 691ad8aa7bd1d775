/*
 * Exposes two private strings through getters only; nothing in this class assigns them.
 */
package com.i2c.mcpcc.alerts.response;

import com.i2c.mcpcc.base.BaseModel;

/**
 * One frequency interval an alert can be sent at: its id and the description shown for it.
 */
public class FrequencyIntervalList extends BaseModel {
    private String id;
    private String description;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
