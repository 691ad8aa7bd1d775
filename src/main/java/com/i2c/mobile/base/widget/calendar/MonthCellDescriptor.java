/*
 * Value holder that CalendarPickerView.newCell builds for each drawn day. The date, day number,
 * month flag, span flag and today flag are fixed at creation, while the selected and in-range
 * flags can change.
 */
package com.i2c.mobile.base.widget.calendar;

import java.util.Date;

/**
 * One day cell of a month in the {@link CalendarPickerView}.
 */
public class MonthCellDescriptor {

    private final Date date;
    private final int value;
    private final boolean isCurrentMonth;
    private final boolean isSelectable;
    private final boolean isToday;
    private boolean isSelected;
    /**
     * Recomputed by the picker each time the cell is drawn; false until then.
     */
    private boolean isInRange;

    /**
     * Package-private, like both setters, so only the calendar package creates cells or changes
     * their flags.
     */
    MonthCellDescriptor(Date date, boolean currentMonth, boolean selectable, boolean selected, boolean today, int value) {
        this.date = date;
        this.isCurrentMonth = currentMonth;
        this.isSelectable = selectable;
        this.isSelected = selected;
        this.isToday = today;
        this.value = value;
    }

    public Date getDate() {
        // Returns the stored Date object itself, not a copy.
        return date;
    }

    /**
     * Day of month shown in the cell.
     */
    public int getValue() {
        return value;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isInRange() {
        return isInRange;
    }

    void setInRange(boolean inRange) {
        isInRange = inRange;
    }

    public boolean isToday() {
        return isToday;
    }

    @Override
    public String toString() {
        return "MonthCellDescriptor{date=" + date + ", value=" + value + ", isSelected=" + isSelected + "}";
    }
}
