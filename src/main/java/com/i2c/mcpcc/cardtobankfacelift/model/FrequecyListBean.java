/*
 * Plain bean for one frequency choice: key and value are only stored and returned, with no checks,
 * so either may be null until set.
 */
package com.i2c.mcpcc.cardtobankfacelift.model;

import com.i2c.mcpcc.base.BaseModel;

/**
 * One transfer frequency offered by the server: key is sent back, value is shown.
 */
public class FrequecyListBean extends BaseModel {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
