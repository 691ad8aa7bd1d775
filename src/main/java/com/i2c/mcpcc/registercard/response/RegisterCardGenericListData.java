/*
 * One option entry for a selectable field, holding an id and three text forms for it; instances
 * are built through the four-argument constructor.
 */
package com.i2c.mcpcc.registercard.response;

import com.i2c.mcpcc.base.BaseModel;

public class RegisterCardGenericListData extends BaseModel {
    /**
     * desc and description are separate fields; this class does not fill one from the other.
     */
    private String desc;
    private String description;
    private String id;
    private String idDesc;

    /**
     * Declaring this constructor means Java supplies no no-argument constructor; arguments are
     * stored in the order desc, description, id, idDesc.
     */
    public RegisterCardGenericListData(String desc, String description, String id, String idDesc) {
        this.desc = desc;
        this.description = description;
        this.id = id;
        this.idDesc = idDesc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdDesc() {
        return idDesc;
    }

    public void setIdDesc(String idDesc) {
        this.idDesc = idDesc;
    }
}
