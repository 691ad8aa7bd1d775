/*
 * Wrapper holding one TimeRestrictionRespObj; its accessors are named after that type, not after
 * the restrictionResObj field they read and write.
 */
package com.i2c.mcpcc.timeRestrictions.model;

import com.i2c.mcpcc.base.BaseModel;

public class TimeRestrictionResponse extends BaseModel {

    private TimeRestrictionRespObj restrictionResObj;

    public TimeRestrictionRespObj getTimeRestrictionRespObj() {
        return restrictionResObj;
    }

    public void setTimeRestrictionRespObj(TimeRestrictionRespObj restrictionResObj) {
        this.restrictionResObj = restrictionResObj;
    }
}
