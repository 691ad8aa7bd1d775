/*
 * Holds one time-window entry: a day with its frequency type, start and end times as Strings, an
 * active flag, comments and the numeric id of the restriction it belongs to; TimeRestrictionInfo
 * groups lists of these under String keys.
 */
package com.i2c.mcpcc.spendingcontrols.response.timerestriction;

import com.i2c.mcpcc.base.BaseModel;

public class CardTimeRestDetailInfo extends BaseModel {

    private String comments;
    private String day;
    private String dayFrequencyType;
    /**
     * startTime and endTime are unparsed Strings, and nothing here checks that the end comes after
     * the start.
     */
    private String endTime;
    private String isActive;
    private String startTime;
    /**
     * A primitive long, so an entry whose id was never set reads as 0 rather than null.
     */
    private long timeRestId;

    public String getComments() {
        return comments;
    }

    public String getDay() {
        return day;
    }

    public String getDayFrequencyType() {
        return dayFrequencyType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getStartTime() {
        return startTime;
    }

    public long getTimeRestId() {
        return timeRestId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDayFrequencyType(String dayFrequencyType) {
        this.dayFrequencyType = dayFrequencyType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeRestId(long timeRestId) {
        this.timeRestId = timeRestId;
    }
}
