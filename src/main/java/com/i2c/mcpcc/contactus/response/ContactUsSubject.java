/*
 * Data model for one contact-us subject option, holding an id, key, value and description, plus
 * two flags and a hide-field string; it has plain getters and setters and no logic.
 */
package com.i2c.mcpcc.contactus.response;

import com.i2c.mcpcc.base.BaseModel;

public class ContactUsSubject extends BaseModel {

    private String description;
    /**
     * Both boolean flags default to false when a subject is built without setting them.
     */
    private boolean fileDta;
    /**
     * Kept as a string rather than a flag; it is stored and returned unchanged.
     */
    private String hideField;
    private boolean showOtherOption;
    private String id;
    private String key;
    private String value;

    public String getDescription() {
        return description;
    }

    /**
     * Boolean getters use the get prefix rather than is, so callers read them as getFileDta and
     * getShowOtherOption.
     */
    public boolean getFileDta() {
        return fileDta;
    }
    public String getHideField() {
        return hideField;
    }
    public boolean getShowOtherOption() {
        return showOtherOption;
    }
    public String getId() {
        return id;
    }
    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public void setFileDta(boolean fileDta) {
        this.fileDta = fileDta;
    }
    public void setHideField(String hideField) {
        this.hideField = hideField;
    }
    public void setShowOtherOption(boolean showOtherOption) {
        this.showOtherOption = showOtherOption;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public void setValue(String value) {
        this.value = value;
    }
}
