/*
 * Wraps one RestrictionResDao together with a String-to-String map named timeZoneMap. Both start
 * null and are returned by reference, with no logic linking them.
 */
package com.i2c.mcpcc.spendingcontrols.response.timerestriction;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Map;

public class TimeRestrictionResponse extends BaseModel {

    private RestrictionResDao restrictionResObj;
    private Map<String, String> timeZoneMap;

    public RestrictionResDao getRestrictionResObj() {
        return restrictionResObj;
    }

    public Map<String, String> getTimeZoneMap() {
        return timeZoneMap;
    }

    public void setRestrictionResObj(RestrictionResDao restrictionResObj) {
        this.restrictionResObj = restrictionResObj;
    }

    public void setTimeZoneMap(Map<String, String> timeZoneMap) {
        this.timeZoneMap = timeZoneMap;
    }
}
