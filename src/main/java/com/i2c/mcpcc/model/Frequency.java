/*
 * Holds one key and value pair for a period choice; both are plain Strings with no checks, so
 * either reads as null until it is set.
 */
package com.i2c.mcpcc.model;

import com.i2c.mcpcc.base.BaseModel;

/**
 * One entry of a frequency / period list sent by the server (e.g. a transfer period): key is the
 * code sent back in requests, value the text shown.
 */
public class Frequency extends BaseModel {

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
