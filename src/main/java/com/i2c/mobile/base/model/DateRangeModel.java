/*
 * Adds custom start and end dates and their display texts to a KeyValuePair. It inherits equals
 * and hashCode, which use only value, so two ranges with the same value are equal even when their
 * dates differ.
 */
package com.i2c.mobile.base.model;

public class DateRangeModel extends KeyValuePair {

    /**
     * Typed as Object, so any date representation can be stored; callers must cast it back to the
     * type they stored.
     */
    private Object customEndDate;
    private Object customStartDate;
    /**
     * The text fields are not derived from the custom dates, so setting a date does not update its
     * text.
     */
    private String endDateTxt, startDateTxt;

    public Object getCustomEndDate() {
        return customEndDate;
    }

    public Object getCustomStartDate() {
        return customStartDate;
    }

    public String getEndDateTxt() {
        return endDateTxt;
    }

    public String getStartDateTxt() {
        return startDateTxt;
    }

    public void setCustomEndDate(Object customEndDate) {
        this.customEndDate = customEndDate;
    }

    public void setCustomStartDate(Object customStartDate) {
        this.customStartDate = customStartDate;
    }

    public void setEndDateTxt(String endDateTxt) {
        this.endDateTxt = endDateTxt;
    }

    public void setStartDateTxt(String startDateTxt) {
        this.startDateTxt = startDateTxt;
    }
}
