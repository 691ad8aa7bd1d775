/*
 * Holds one zone's id and description as Strings; the class shares its simple name with
 * java.util.TimeZone, so code using both must qualify one of them.
 */
package com.i2c.mcpcc.timeRestrictions.model;

import com.i2c.mcpcc.base.BaseModel;

/**
 * One time zone offered for time restrictions: its id is sent back, its description is shown.
 */
public class TimeZone extends BaseModel {

    private String id;
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
