/*
 * Pairs a TimeRestrictionModel with a list of slot time strings; both are stored as references and
 * can be swapped later through the setters.
 */
package com.i2c.mobile.base.model;

import java.util.List;

public class TimeRestrictionWidgetSlots {
    private List<String> slotsTime;
    private TimeRestrictionModel timeRestrictionModel;

    /**
     * Keeps both arguments as given, without copying the list or checking either value for null.
     */
    public TimeRestrictionWidgetSlots(TimeRestrictionModel model, List<String> list){
        slotsTime = list;
        timeRestrictionModel = model;
    }

    public List<String> getSlotsTime() {
        return slotsTime;
    }

    public TimeRestrictionModel getTimeRestrictionModel() {
        return timeRestrictionModel;
    }

    public void setSlotsTime(List<String> slotsTime) {
        this.slotsTime = slotsTime;
    }

    public void setTimeRestrictionModel(TimeRestrictionModel timeRestrictionModel) {
        this.timeRestrictionModel = timeRestrictionModel;
    }
}
