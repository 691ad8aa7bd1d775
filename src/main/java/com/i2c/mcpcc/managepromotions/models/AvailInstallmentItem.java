/*
 * Read-only model with getters only, so id and desc cannot be changed through this class once they
 * are filled.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.BaseModel;

/**
 * One option a promotion can be availed for: the id is a one-letter mode ("C" current balance,
 * "S" statement balance, "T" transactions) and desc is the text shown for it.
 */
public class AvailInstallmentItem extends BaseModel {

    private String id;
    private String desc;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }
}
