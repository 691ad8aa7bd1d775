/*
 * Names one activation option by column name, with two String flags for authentication use and for
 * being mandatory; all three stay null until set.
 */
package com.i2c.mcpcc.activatecard.response;

import com.i2c.mcpcc.base.BaseModel;

public class CardActOption extends BaseModel {
    private String colName;
    private String forAuthentication;
    /**
     * A String, so its getter is getIsMandatory rather than isMandatory, and the bean property is
     * isMandatory.
     */
    private String isMandatory;

    public String getColName() {
        return this.colName;
    }

    public String getForAuthentication() {
        return this.forAuthentication;
    }

    public String getIsMandatory() {
        return this.isMandatory;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public void setForAuthentication(String forAuthentication) {
        this.forAuthentication = forAuthentication;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }
}
