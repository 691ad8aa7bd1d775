/*
 * Carries the text of one reward entry (title, subtitle, value and extra subtitle info) plus an
 * integer type. Each field is reached only through plain getters and setters that do no
 * validation. Being Serializable lets an instance be written out and read back as a serialized
 * object.
 */
package com.i2c.mcpcc.cardsummary.model;

import com.i2c.mcpcc.base.BaseModel;

import java.io.Serializable;

public class RewardInfo extends BaseModel implements Serializable {

    private String title;
    private String subtitle;
    private String value;
    private String subtitleInfo;
    /**
     * Stays 0 until setType is called, and no range is checked.
     */
    private int type;

    /**
     * Fixed stream identifier; if it changes, previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -4357157814694688468L;


    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitleInfo() {
        return subtitleInfo;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtitleInfo(String subtitleInfo) {
        this.subtitleInfo = subtitleInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
