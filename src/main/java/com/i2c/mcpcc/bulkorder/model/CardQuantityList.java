/*
 * Models one card-quantity choice as an id, its description, a combined id-and-description string
 * and a PreservedFieldValueMap. The fields are public and also have plain getters and setters, so
 * either way of access reads and writes the same state.
 */
package com.i2c.mcpcc.bulkorder.model;

import com.i2c.mcpcc.base.BaseModel;

public class CardQuantityList extends BaseModel {
    public String description;
    public String id;
    public String idDesc;
    public PreservedFieldValueMap preservedFieldValueMap;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getIdDesc() {
        return idDesc;
    }

    public PreservedFieldValueMap getPreservedFieldValueMap() {
        return preservedFieldValueMap;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdDesc(String idDesc) {
        this.idDesc = idDesc;
    }

    public void setPreservedFieldValueMap(PreservedFieldValueMap preservedFieldValueMap) {
        this.preservedFieldValueMap = preservedFieldValueMap;
    }
}
