/*
 * One entry in a lookup list, with id, key, value, description, an optional extras object or list,
 * and a show-other flag. toString returns only the value, so string conversion of an entry shows
 * its value text.
 */
package com.i2c.mcpcc.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.manage_profile.response.Extras;
import com.i2c.mcpcc.model.ExtrasList;

public class ListResponse extends BaseModel {
    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly.
     */
    String desc;
    private Extras extras;
    private ExtrasList extrasList;
    private String id;
    private String key;
    /**
     * Boxed Boolean, so it can be null when never set; unboxing it to boolean then throws
     * NullPointerException.
     */
    private Boolean showOtherOption;
    private String value;

    public String getDesc() {
        return desc;
    }

    public Extras getExtras() {
        return extras;
    }

    public ExtrasList getExtrasList() {
        return extrasList;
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

    /**
     * Returns the same field as getShowOtherOption, so both accessors always agree.
     */
    public Boolean isShowOtherOption() {
        return showOtherOption;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }

    public void setExtrasList(ExtrasList extrasList) {
        this.extrasList = extrasList;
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

    @Override
    public String toString() {
        // Returns null when no value was set; string concatenation then prints "null".
        return this.value;
    }
}
