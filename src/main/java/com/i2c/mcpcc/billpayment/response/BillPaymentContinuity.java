/*
 * Holds one entry made of an id, a key, a value and a description, plus an Object payload and two
 * optional Boolean flags. All of it is reached only through getters and setters.
 */
package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

public class BillPaymentContinuity extends BaseModel {
    private String description;
    /**
     * Object-typed, so callers must check the runtime type before casting.
     */
    private Object fileDta;
    /**
     * Boolean wrapper, null until set. Unboxing it in a condition such as if (getHideField())
     * throws NullPointerException in that case, and showOtherOption behaves the same way.
     */
    private Boolean hideField;
    private String id;
    private String key;
    private Boolean showOtherOption;
    private String value;

    public String getDescription() {
        return description;
    }

    public Object getFileDta() {
        return fileDta;
    }

    public Boolean getHideField() {
        return hideField;
    }

    public String getId() {
        return id;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileDta(Object fileDta) {
        this.fileDta = fileDta;
    }

    public void setHideField(Boolean hideField) {
        this.hideField = hideField;
    }

    public void setId(String id) {
        this.id = id;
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
