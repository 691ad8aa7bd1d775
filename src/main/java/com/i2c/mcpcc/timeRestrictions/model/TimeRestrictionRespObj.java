/*
 * Plain data holder for a time-restriction result: a restriction window given as start and end
 * date strings, a list of filled time slots, and a time zone string. Each getter returns its field
 * as stored and each setter overwrites it with no parsing or checks, so dates and zone keep
 * whatever text form the setter received.
 */
package com.i2c.mcpcc.timeRestrictions.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.model.TimeRestrictionWidgetFilledSlots;

import java.util.List;

public class TimeRestrictionRespObj extends BaseModel{

    private String restrictionEndDate;
    private String restrictionStartDate;
    /**
     * Holds the list reference passed to the setter, and the getter returns that same list, so
     * changes made through either are shared.
     */
    private List<TimeRestrictionWidgetFilledSlots> timeRestrictionsList;
    private String timeZone;
    public String getRestrictionEndDate() {
        return restrictionEndDate;
    }

    public String getRestrictionStartDate() {
        return restrictionStartDate;
    }

    public List<TimeRestrictionWidgetFilledSlots> getTimeRestrictionsList() {
        return timeRestrictionsList;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setRestrictionEndDate(String restrictionEndDate) {
        this.restrictionEndDate = restrictionEndDate;
    }

    public void setRestrictionStartDate(String restrictionStartDate) {
        this.restrictionStartDate = restrictionStartDate;
    }

    public void setTimeRestrictionsList(List<TimeRestrictionWidgetFilledSlots> timeRestrictionsList) {
        this.timeRestrictionsList = timeRestrictionsList;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
