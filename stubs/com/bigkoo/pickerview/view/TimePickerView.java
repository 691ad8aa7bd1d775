// Stand-in for Android-PickerView's TimePickerView (customised fork, short method names as the app calls
// them): wheels for year, month, day, hour, minute, second and AM/PM (those the options' type shows),
// kept inside the selectable range; A() hands the chosen date to the OnTimeSelectListener and every
// settled wheel tells the OnTimeSelectChangeListener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.lib.WheelView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimePickerView extends BasePickerView {
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final int SECOND = 5;
    private static final int AM_PM = 6;
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final WheelView[] wheels = new WheelView[7];
    /** First value of each wheel's list (year, month, day offsets); the others start at 0. */
    private final int[] firstValue = new int[7];
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(Context context, PickerOptions options) {
        super(context, options);
        int column = 0;
        for (int field = YEAR; field <= AM_PM; field++) {
            if (options.type[field]) {
                int gravity = column < options.columnGravity.length ? options.columnGravity[column] : options.gravity;
                WheelView wheel = addWheel(gravity);
                final int wheelField = field;
                wheel.setOnItemSelectedListener((w, index) -> onWheelSelected(wheelField, index));
                wheels[field] = wheel;
                column++;
            }
        }
        current.setTimeInMillis((options.date != null ? options.date : Calendar.getInstance()).getTimeInMillis());
        clampAndRebuild();
    }

    /** The options the picker was built with. */
    public PickerOptions n() {
        return mPickerOptions;
    }

    /** Shows the picker with its wheels on the current date. */
    public void H() {
        clampAndRebuild();
        contentContainer.setVisibility(View.VISIBLE);
    }

    /** Hands the chosen date to the OnTimeSelectListener. */
    public void A() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), contentContainer);
        }
    }

    /** Moves the wheels to this date (kept inside the range); null means now. */
    public void B(Calendar date) {
        current.setTimeInMillis((date != null ? date : Calendar.getInstance()).getTimeInMillis());
        clampAndRebuild();
    }

    /** Applies the options again (e.g. a changed range) to the wheels. */
    public void C() {
        clampAndRebuild();
    }

    /** Moves the wheels to this date and time; hour is 0-11 and amPm is Calendar.AM or Calendar.PM. */
    public void D(int year, int month, int day, int hour, int minute, int second, int amPm) {
        current.set(year, month, 1, (hour % 12) + (amPm == Calendar.PM ? 12 : 0), minute, second);
        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clampAndRebuild();
    }

    private Calendar rangeStart() {
        if (mPickerOptions.startDate != null) {
            return mPickerOptions.startDate;
        }
        Calendar start = Calendar.getInstance();
        start.set(DEFAULT_START_YEAR, Calendar.JANUARY, 1, 0, 0, 0);
        return start;
    }

    private Calendar rangeEnd() {
        if (mPickerOptions.y != null) {
            return mPickerOptions.y;
        }
        Calendar end = Calendar.getInstance();
        end.set(DEFAULT_END_YEAR, Calendar.DECEMBER, 31, 23, 59, 59);
        return end;
    }

    private void onWheelSelected(int field, int index) {
        int value = firstValue[field] + index;
        switch (field) {
            case YEAR:
                setKeepingDay(value, current.get(Calendar.MONTH));
                break;
            case MONTH:
                setKeepingDay(current.get(Calendar.YEAR), value);
                break;
            case DAY:
                current.set(Calendar.DAY_OF_MONTH, value);
                break;
            case HOUR:
                if (mPickerOptions.twelveHourClock) {
                    current.set(Calendar.HOUR, value);
                } else {
                    current.set(Calendar.HOUR_OF_DAY, value);
                }
                break;
            case MINUTE:
                current.set(Calendar.MINUTE, value * mPickerOptions.minuteInterval);
                break;
            case SECOND:
                current.set(Calendar.SECOND, value);
                break;
            default:
                current.set(Calendar.AM_PM, value);
                break;
        }
        clampAndRebuild();
        if (mPickerOptions.timeSelectChangeListener != null) {
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
        }
    }

    private void setKeepingDay(int year, int month) {
        int day = current.get(Calendar.DAY_OF_MONTH);
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(Calendar.YEAR, year);
        current.set(Calendar.MONTH, month);
        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** Keeps the date inside the range, snaps the minute to the interval and refills the wheels. */
    private void clampAndRebuild() {
        Calendar start = rangeStart();
        Calendar end = rangeEnd();
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        int interval = mPickerOptions.minuteInterval;
        current.set(Calendar.MINUTE, (current.get(Calendar.MINUTE) / interval) * interval);

        int year = current.get(Calendar.YEAR);
        int month = current.get(Calendar.MONTH);
        boolean startYear = year == start.get(Calendar.YEAR);
        boolean endYear = year == end.get(Calendar.YEAR);
        int firstMonth = startYear ? start.get(Calendar.MONTH) : 0;
        int lastMonth = endYear ? end.get(Calendar.MONTH) : 11;
        int firstDay = startYear && month == start.get(Calendar.MONTH) ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = endYear && month == end.get(Calendar.MONTH)
                ? end.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH);

        fill(YEAR, numbers(start.get(Calendar.YEAR), end.get(Calendar.YEAR), 1, "%d"), start.get(Calendar.YEAR), year);
        fill(MONTH, monthLabels(firstMonth, lastMonth), firstMonth, month);
        fill(DAY, numbers(firstDay, lastDay, 1, "%02d"), firstDay, current.get(Calendar.DAY_OF_MONTH));
        if (mPickerOptions.twelveHourClock) {
            List<String> hours = numbers(0, 11, 1, "%02d");
            hours.set(0, "12");
            fill(HOUR, hours, 0, current.get(Calendar.HOUR));
        } else {
            fill(HOUR, numbers(0, 23, 1, "%02d"), 0, current.get(Calendar.HOUR_OF_DAY));
        }
        fill(MINUTE, numbers(0, 59, interval, "%02d"), 0, current.get(Calendar.MINUTE) / interval);
        fill(SECOND, numbers(0, 59, 1, "%02d"), 0, current.get(Calendar.SECOND));
        List<String> amPm = new ArrayList<>();
        String[] amPmStrings = DateFormatSymbols.getInstance().getAmPmStrings();
        amPm.add(amPmStrings[0]);
        amPm.add(amPmStrings[1]);
        fill(AM_PM, amPm, 0, current.get(Calendar.AM_PM));

        if (mPickerOptions.timeFormat != null) {
            try {
                contentContainer.setContentDescription(
                        new SimpleDateFormat(mPickerOptions.timeFormat, Locale.getDefault()).format(current.getTime()));
            } catch (IllegalArgumentException e) {
                contentContainer.setContentDescription(current.getTime().toString());
            }
        }
    }

    private void fill(int field, List<String> labels, int first, int value) {
        firstValue[field] = first;
        WheelView wheel = wheels[field];
        if (wheel == null) {
            return;
        }
        if (!labels.equals(wheel.getItems())) {
            wheel.setItems(labels);
        }
        wheel.setCurrentItem(value - first);
    }

    private static List<String> numbers(int from, int to, int step, String format) {
        List<String> labels = new ArrayList<>();
        for (int value = from; value <= to; value += step) {
            labels.add(String.format(Locale.getDefault(), format, value));
        }
        return labels;
    }

    private List<String> monthLabels(int firstMonth, int lastMonth) {
        List<String> labels = new ArrayList<>();
        for (int month = firstMonth; month <= lastMonth; month++) {
            List<String> names = mPickerOptions.monthNames;
            labels.add(names != null && names.size() > month ? names.get(month) : String.format(Locale.getDefault(), "%02d", month + 1));
        }
        return labels;
    }
}
