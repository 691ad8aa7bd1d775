/*
 * Models one country or state option: id, key, value and several description fields. It also has
 * two display flags, help text, and extras held both as a raw String and as an ExtrasList. The
 * fields are public with plain accessors, and nothing keeps extras and extrasList in step.
 */
package com.i2c.mcpcc.bulkorder.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.model.ExtrasList;

public class CountryStateList extends BaseModel {
    public String desc;
    public String description;
    /**
     * The raw extras string is stored separately from extrasList, and no setter derives one from
     * the other.
     */
    public String extras;
    public ExtrasList extrasList;
    public String fileDta;
    public String helpText;
    /**
     * A boolean that defaults to false when never set, so the field is shown unless something sets
     * it.
     */
    public boolean hideField;
    public String id;
    public String idDesc;
    public String key;
    /**
     * Also defaults to false.
     */
    public boolean showOtherOption;
    public String value;

    public String getDesc() {
        return desc;
    }

    public String getDescription() {
        return description;
    }

    public String getExtras() {
        return extras;
    }

    public ExtrasList getExtrasList() {
        return extrasList;
    }

    public String getFileDta() {
        return fileDta;
    }

    public String getHelpText() {
        return helpText;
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

    /**
     * Boolean fields use the is prefix for their getters, while String fields use get.
     */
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

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setExtrasList(ExtrasList extrasList) {
        this.extrasList = extrasList;
    }

    public void setFileDta(String fileDta) {
        this.fileDta = fileDta;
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

    public void setShowOtherOption(boolean showOtherOption) {
        this.showOtherOption = showOtherOption;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
