/*
 * Key and value pair with setters and no checks, the same shape as the other key/value models, so
 * an unset field reads as null.
 */
package com.i2c.mcpcc.suplementrycard.response;

import com.i2c.mcpcc.base.BaseModel;

/**
 * One relationship choice of the supplementary-card flow: key is sent back, value is shown.
 */
public class KeyValueBean extends BaseModel {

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
