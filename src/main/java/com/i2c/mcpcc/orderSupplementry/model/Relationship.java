/*
 * Describes one relationship choice as a key/value pair with two nullable Boolean display flags.
 * All four fields are set and read directly, with no checks.
 */
package com.i2c.mcpcc.orderSupplementry.model;

import com.i2c.mcpcc.base.BaseModel;

public class Relationship extends BaseModel {
    /**
     * Boxed Booleans start as null, not false, so unboxing an unset flag throws
     * NullPointerException.
     */
    private Boolean hideField;
    private String key;
    private Boolean showOtherOption;
    private String value;

    public Boolean getHideField() {
        return hideField;
    }

    public String getKey() {
        return key;
    }

    public Boolean getShowOtherOption() {
        return showOtherOption;
    }

    public String getValue() {
        return value;
    }

    public void setHideField(Boolean hideField) {
        this.hideField = hideField;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShowOtherOption(Boolean showOtherOption) {
        this.showOtherOption = showOtherOption;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
