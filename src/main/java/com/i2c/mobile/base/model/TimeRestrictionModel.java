/*
 * Holds one time restriction as a plain bean: each setter stores its argument unchanged and each
 * getter returns it, with no checks, parsing or conversion between fields.
 */
package com.i2c.mobile.base.model;

/**
 * One time restriction: its id, title, weekday and the start/end of the restricted period.
 */
public class TimeRestrictionModel {
    /**
     * end/endTime and start/startTime are four separate strings that the class never links or
     * parses; setting one leaves its partner unchanged, and each stays null until set.
     */
    private String end;
    private String endTime;
    private String id;
    private String start;
    private String startTime;
    private String title;
    /**
     * weekDay reads 0 until setWeekDay is called, and no range is enforced on it.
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

    public String getStart() {
        return start;
    }

    public String getStartTime() {
        return startTime;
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
