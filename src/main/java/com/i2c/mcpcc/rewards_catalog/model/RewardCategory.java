/*
 * Holds a reward category's id, description and idDesc, all set together through the only
 * constructor. Because a constructor is declared, Java supplies no no-argument one. The setters
 * can replace each value afterwards.
 */
package com.i2c.mcpcc.rewards_catalog.model;

import com.i2c.mcpcc.base.BaseModel;

public class RewardCategory extends BaseModel {
    private String description;
    private String id;
    private String idDesc;

    public RewardCategory(String description, String id, String idDesc) {
        this.description = description;
        this.id = id;
        this.idDesc = idDesc;
    }

    public String getDescription() {
        return this.description;
    }

    public String getId() {
        return this.id;
    }

    public String getIdDesc() {
        return this.idDesc;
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
}
