/*
 * Holds one time restriction header: an abFlag, effective-from and effective-to Strings, an active
 * flag, a numeric id and a time zone. It also holds a map from String keys to lists of
 * CardTimeRestDetailInfo entries. RestrictionResDao carries one instance.
 */
package com.i2c.mcpcc.spendingcontrols.response.timerestriction;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;
import java.util.Map;

public class TimeRestrictionInfo extends BaseModel {

    private String abFlag;
    /**
     * Each key maps to a list, so several detail entries can share one key. The map starts null,
     * and the getter returns the same map, so a caller's edits change this bean.
     */
    private Map<String, List<CardTimeRestDetailInfo>> cardTimeRstDetailMap;
    private String effectiveFrom;
    private String effectiveTo;
    private String isActive;
    /**
     * An unset id reads as 0 because the field is a primitive long.
     */
    private long timeRestId;
    private String timeZone;

    public String getAbFlag() {
        return abFlag;
    }

    public Map<String, List<CardTimeRestDetailInfo>> getCardTimeRstDetailMap() {
        return cardTimeRstDetailMap;
    }

    public String getEffectiveFrom() {
        return effectiveFrom;
    }

    public String getEffectiveTo() {
        return effectiveTo;
    }

    public String getIsActive() {
        return isActive;
    }

    public long getTimeRestId() {
        return timeRestId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setAbFlag(String abFlag) {
        this.abFlag = abFlag;
    }

    public void setCardTimeRstDetailMap(Map<String, List<CardTimeRestDetailInfo>> cardTimeRstDetailMap) {
        this.cardTimeRstDetailMap = cardTimeRstDetailMap;
    }

    public void setEffectiveFrom(String effectiveFrom) {
        this.effectiveFrom = effectiveFrom;
    }

    public void setEffectiveTo(String effectiveTo) {
        this.effectiveTo = effectiveTo;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setTimeRestId(long timeRestId) {
        this.timeRestId = timeRestId;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
