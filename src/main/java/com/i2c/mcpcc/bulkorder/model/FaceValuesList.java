/*
 * Models one face-value choice as an id, a description, a combined id-and-description string and a
 * PreservedFieldValueMap. It has the same shape as CardQuantityList, but its fields are private,
 * so the getters and setters are the only way to reach them.
 */
package com.i2c.mcpcc.bulkorder.model;

import com.i2c.mcpcc.base.BaseModel;

public class FaceValuesList extends BaseModel {
    private String description;
    private String id;
    private String idDesc;
    /**
     * Assigned only through setPreservedFieldValueMap; it is null until set.
     */
    private PreservedFieldValueMap preservedFieldValueMap;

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
