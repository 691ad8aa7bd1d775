/*
 * Mutable key/value pair for one suffix option, which keeps the value sent back separate from the
 * text shown to the user.
 */
package com.i2c.mcpcc.memberList.responses;

import com.i2c.mcpcc.base.BaseModel;

/**
 * One name suffix offered for an additional card holder: key is sent back, value is shown.
 */
public class Suffixes extends BaseModel {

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
