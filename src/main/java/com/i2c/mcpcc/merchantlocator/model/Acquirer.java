/*
 * Holds one acquirer entry as seven String properties with plain getters and setters and no other
 * logic. Each setter replaces its field outright, so null or empty values pass through unchanged.
 */
package com.i2c.mcpcc.merchantlocator.model;

import com.i2c.mcpcc.base.BaseModel;

public class Acquirer extends BaseModel {
   /**
    * All seven fields share one declaration, are private and start as null; only the setters below
    * change them.
    */
   private String description,fileDta,hideField,id,key,showOtherOption,value;

    public String getDescription() {
        return description;
    }

    public String getFileDta() {
        return fileDta;
    }

    public String getHideField() {
        return hideField;
    }

    public String getId() {
        return id;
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

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the argument as given; fileDta stays a String with no parsing or size check.
     */
    public void setFileDta(String fileDta) {
        this.fileDta = fileDta;
    }

    public void setHideField(String hideField) {
        this.hideField = hideField;
    }

    public void setId(String id) {
        this.id = id;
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
