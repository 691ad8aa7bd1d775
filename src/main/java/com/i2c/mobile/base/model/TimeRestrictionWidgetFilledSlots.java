/*
 * Holds one filled time-restriction slot: start and end values as text, a title, an id, a week-day
 * number and a list of slot indexes. Apart from plain getters and setters, getTimeRestrictionModel
 * turns these values into a TimeRestrictionModel.
 */
package com.i2c.mobile.base.model;

import java.util.List;

public class TimeRestrictionWidgetFilledSlots {
    private String end;
    private String endTime;
    private String id;
    /**
     * Returned and stored by reference; it is not passed into the model built by
     * getTimeRestrictionModel.
     */
    private List<Integer> slotsIndex;
    private String start;
    private String startTime;
    private String title;
    /**
     * Stays 0 until setWeekDay is called, because an int field defaults to zero.
     */
    private int weekDay;

    public String getEnd() {
        return end;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public List<Integer> getSlotsIndex() {
        return slotsIndex;
    }

    public String getStart() {
        return start;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Builds a new TimeRestrictionModel on every call and copies the seven scalar fields into it,
     * leaving slotsIndex out. Two calls give two separate objects, so changing one returned model
     * has no effect on the other or on this object. Fields that were never set are copied as null,
     * or as 0 for weekDay.
     */
    public TimeRestrictionModel getTimeRestrictionModel(){
        TimeRestrictionModel timeRestrictionModel = new TimeRestrictionModel();
        timeRestrictionModel.setEnd(end);
        timeRestrictionModel.setEndTime(endTime);
        timeRestrictionModel.setId(id);
        timeRestrictionModel.setStart(start);
        timeRestrictionModel.setStartTime(startTime);
        timeRestrictionModel.setTitle(title);
        timeRestrictionModel.setWeekDay(weekDay);
        return timeRestrictionModel;
    }

    public String getTitle() {
        return title;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSlotsIndex(List<Integer> slotsIndex) {
        this.slotsIndex = slotsIndex;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }
}
