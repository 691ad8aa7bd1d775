/*
 * Holds one calendar day as the calendar widget reports it. CalendarFragment turns it into a Date
 * by parsing year and day with Integer.parseInt, so both must be numeric text, and it uses month
 * directly as a zero-based Calendar month.
 */
package com.i2c.mobile.base.selector;

import java.io.Serializable;

/**
 * A day picked in the calendar: month index (0 = January), year, short month name and day of
 * month as the calendar shows them (e.g. 2, "2024", "Mar", "05").
 */
public class DateModel implements Serializable {

    private int month;
    private String year;
    private String monthName;
    private String day;

    public DateModel(int month, String year, String monthName, String day) {
        this.month = month;
        this.year = year;
        this.monthName = monthName;
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public String getDay() {
        return day;
    }
}
