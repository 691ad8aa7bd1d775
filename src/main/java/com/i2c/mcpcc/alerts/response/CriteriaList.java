/*
 * Exposes two private strings through getters only; nothing in this class assigns them.
 */
package com.i2c.mcpcc.alerts.response;

import com.i2c.mcpcc.base.BaseModel;

/**
 * One search criterion of the alert history (its key and the label shown for it).
 */
public class CriteriaList extends BaseModel {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
