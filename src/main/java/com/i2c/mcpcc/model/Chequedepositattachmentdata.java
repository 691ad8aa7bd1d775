/*
 * Holds one attachment entry's descriptive strings, a hide flag and its file bytes; the byte array
 * is copied both on the way in and on the way out, so callers never share the stored array.
 */
package com.i2c.mcpcc.model;

import java.util.Arrays;

public class Chequedepositattachmentdata {
    /**
     * desc and description are separate fields; setting one leaves the other unchanged.
     */
    private String desc;

    private String description;

    private byte[] fileDta;

    private String helpText;

    private boolean hideField;

    private String id;

    private String idDesc;

    private String key;

    private String value;

    public String getDesc() {
        return desc;
    }

    public String getDescription() {
        return description;
    }

    public byte[] getFileDta() {
        // Returns a fresh copy, so changes to the result never reach the stored bytes; null is
        // returned when no bytes were set.
        return fileDta == null ? null : Arrays.copyOf(fileDta, fileDta.length);
    }


    public String getHelpText() {
        return helpText;
    }

    public boolean isHideField() {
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

    public String getValue() {
        return value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileDta(byte[] fileDta) {

        // The argument must be non-null, since a null array throws NullPointerException here; the
        // copy keeps later edits to the caller's array out of this object.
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
        this.idDesc = idDesc;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
