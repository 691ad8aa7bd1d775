/*
 * Plain data holder for one dispute reason entry, with every attribute stored as a String and
 * exposed through a getter and setter pair that neither checks nor converts the value. Several
 * fields have close names, such as description and desc, or id and idDesc, yet each is stored on
 * its own.
 */
package com.i2c.mcpcc.disputeprocess.model;

import com.i2c.mcpcc.base.BaseModel;

public class DisputeReason extends BaseModel {

    /**
     * Independent of desc: setting one never updates the other, so callers must fill the one they
     * later read.
     */
    private String description;
    /**
     * Independent of key and idDesc; no getter or setter derives one from another.
     */
    private String id;
    private String key;
    private String value;
    private String desc;
    private String idDesc;
    private String helpText;
    /**
     * Flag-like values such as this and showOtherOption are Strings, so their meaning depends on
     * the text the caller stores.
     */
    private String hideField;
    /**
     * Stored and returned exactly as given, with no parsing or length check.
     */
    private String fileDta;
    private String showOtherOption;

    public String getDesc() {
        return desc;
    }

    public String getDescription() {
        return description;
    }

    public String getFileDta() {
        return fileDta;
    }

    public String getHelpText() {
        return helpText;
    }

    public String getHideField() {
        return hideField;
    }

    public String getId() {
        return id;
    }

    public String getIdDesc() {
        return idDesc;
    }

    public String getKey() {
        return key;
    }

    public String getShowOtherOption() {
        return showOtherOption;
    }

    public String getValue() {
        return value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileDta(String fileDta) {
        this.fileDta = fileDta;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public void setHideField(String hideField) {
        this.hideField = hideField;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdDesc(String idDesc) {
        this.idDesc = idDesc;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShowOtherOption(String showOtherOption) {
        this.showOtherOption = showOtherOption;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
