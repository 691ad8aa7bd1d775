/*
 * Holds one selectable option or labelled value as plain strings and two display flags, plus an
 * optional byte array. The byte array is copied whenever it is stored or read, so no caller ever
 * shares the internal array. The other fields are simple get/set pairs with no checks.
 */
package com.i2c.mcpcc.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Arrays;

public class LabelValueBean extends BaseModel {

    private String id;
    private String value;
    private String desc;
    private String description;
    private String key;
    private String helpText;
    /**
     * Capitalised field name; setIdDesc assigns it without "this" because its parameter differs
     * only in case.
     */
    private String IdDesc;
    private boolean showOtherOption;
    private boolean hideField;

    /**
     * Private copy of the caller's bytes; stays null until setFileDta is called.
     */
    private byte[] fileDta;

    public String getDesc() {
        return desc;
    }

    public String getDescription() {
        return description;
    }

    public byte[] getFileDta() {
        // An unset array returns null instead of failing in Arrays.copyOf, which would throw on a
        // null source.
        if (this.fileDta == null) {
            return null;
        }
        // Returns a fresh copy of the same length, so edits by the caller do not reach this
        // object.
        return Arrays.copyOf(this.fileDta, this.fileDta.length);
    }

    public String getHelpText() {
        return helpText;
    }

    public String getId() {
        return id;
    }

    public String getIdDesc() {
        return IdDesc;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isHideField() {
        return hideField;
    }

    public boolean isShowOtherOption() {
        return showOtherOption;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileDta(byte[] fileDta) {
        // Copies the argument before storing it; a null argument throws NullPointerException here
        // because its length is read.
        this.fileDta = Arrays.copyOf(fileDta, fileDta.length);
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public void setHideField(boolean hideField) {
        this.hideField = hideField;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdDesc(String idDesc) {
        IdDesc = idDesc;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShowOtherOption(boolean showOtherOption) {
        this.showOtherOption = showOtherOption;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
