/*
 * Wraps the zone list in one field; its elements are this app's model TimeZone, not
 * java.util.TimeZone, and the list reads as null until set.
 */
package com.i2c.mcpcc.timeRestrictions.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.timeRestrictions.model.TimeZone;

import java.util.List;

/**
 * Payload of fetchTimeRestrictionsConfigs.action: the time zones the user may choose from.
 */
public class TimeRestrictionsConfig extends BaseModel {

    private List<TimeZone> timeZonesList;

    public List<TimeZone> getTimeZonesList() {
        return timeZonesList;
    }

    public void setTimeZonesList(List<TimeZone> timeZonesList) {
        this.timeZonesList = timeZonesList;
    }
}
