/*
 * Shows a scrolling list of month grids between two dates and keeps the days the user has tapped.
 * init builds the list of month starts and must run before there is anything to show. MonthAdapter
 * turns each month into a title and week rows, building fresh MonthCellDescriptor cells on every
 * draw from minCal, maxCal and selectedCells. A tap on an enabled day reaches onCellClicked, which
 * updates selectedCells for the mode, redraws every month with notifyDataSetChanged and hands the
 * listener a copy of the selection.
 */
package com.i2c.mobile.base.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Scrolling list of months between a first and a last date (set by {@link #init(Date, Date)});
 * each month shows its title and a 7-column grid of days. Days inside the span can be tapped:
 * {@link SelectionMode#SINGLE} keeps one day, {@link SelectionMode#RANGE} a first and a last day
 * (a tap before the first day, or a tap after a complete range, starts a new range). After each
 * tap the listener gets the selected cells: the day, or the first and the last day of the range.
 */
public class CalendarPickerView extends ListView {

    /**
     * MULTIPLE lets any number of separate days be toggled; a tap on a day already selected
     * removes it and reports only onDateUnselected.
     */
    public enum SelectionMode {
        SINGLE, MULTIPLE, RANGE
    }

    /**
     * onDateSelected gets a copy of the whole selection after each accepted tap, in the order the
     * days were added; onDateUnselected is called for each day dropped, including each one cleared
     * when a new single or range selection starts.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(List<MonthCellDescriptor> date);

        void onDateUnselected(Date date);
    }

    /**
     * Fill for selected days; RANGE_COLOR fills the days strictly between the two ends of a range,
     * and DISABLED_TEXT_COLOR greys days outside the span.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#1F4E8C");
    private static final int RANGE_COLOR = Color.parseColor("#E3ECF7");
    private static final int DISABLED_TEXT_COLOR = Color.parseColor("#C7C7CC");

    /**
     * One Calendar per shown month, set to its first day at the same time of day as minCal; a
     * month's index here is its list position.
     */
    private final List<Calendar> months = new ArrayList<>();
    /**
     * Days in the order they were added; in RANGE mode index 0 is the first day and index 1 the
     * last. Days are compared by the millisecond time of their dates, each at the start of a day.
     */
    private final List<MonthCellDescriptor> selectedCells = new ArrayList<>();
    private final Locale locale = Locale.getDefault();
    private final MonthAdapter adapter = new MonthAdapter();
    /**
     * Both stay null until init; isSelectable refuses every day while minCal is null.
     */
    private Calendar minCal;
    private Calendar maxCal;
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    private OnDateSelectedListener onDateSelectedListener;

    public CalendarPickerView(Context context) {
        super(context);
        setDividerHeight(0);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(0);
    }

    /**
     * Shows the months from the month of minDate up to the one before maxDate; days from minDate
     * (inclusive) to maxDate (exclusive) can be picked. Clears the selection.
     */
    public void init(Date minDate, Date maxDate) {
        // Equal dates are refused as well, since minDate must come strictly first.
        if (minDate == null || maxDate == null || !minDate.before(maxDate)) {
            throw new IllegalArgumentException("minDate must be before maxDate: " + minDate + " " + maxDate);
        }
        // Both ends are moved to midnight, so any time of day on maxDate still shuts out that
        // whole day.
        minCal = dayStart(minDate);
        maxCal = dayStart(maxDate);
        months.clear();
        selectedCells.clear();
        Calendar month = (Calendar) minCal.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // last is the final millisecond before maxCal, so a maxDate of 1 March ends the loop after
        // February, while 2 March adds March as well.
        Calendar last = (Calendar) maxCal.clone();
        last.add(Calendar.MILLISECOND, -1);
        while (!month.after(last)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        // Called on each init so the list redraws from the rebuilt months.
        setAdapter(adapter);
    }

    /**
     * Returns a new Calendar in the default time zone at midnight of the date's day; every
     * comparison in this class relies on days built this way.
     */
    private static Calendar dayStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(SelectionMode selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    /**
     * Scrolls to the month that holds the date.
     */
    public void scrollToDate(Date date) {
        // A date outside the shown months gives -1 and leaves the scroll position as it is.
        int index = monthIndex(date);
        if (index >= 0) {
            setSelection(index);
        }
    }

    /**
     * Scrolls to the first shown month of the year.
     */
    public void scrollToYear(int year) {
        // Months are in order, so the first match is January of that year, or the first shown
        // month when the span starts later in that year.
        for (int i = 0; i < months.size(); i++) {
            if (months.get(i).get(Calendar.YEAR) == year) {
                setSelection(i);
                return;
            }
        }
    }

    /**
     * Matches on year and month only; the day and time of the date are ignored.
     */
    private int monthIndex(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        for (int i = 0; i < months.size(); i++) {
            Calendar month = months.get(i);
            if (month.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && month.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Selects the given dates (for a range: the first and the last) without telling the listener.
     */
    public void assignSelectedDates(Collection<Date> dates) {
        selectedCells.clear();
        if (dates != null) {
            List<Date> list = new ArrayList<>(dates);
            // A range keeps the first and last entries in the collection's iteration order; with
            // one or two dates all are kept.
            if (selectionMode == SelectionMode.RANGE && list.size() > 2) {
                List<Date> ends = new ArrayList<>();
                ends.add(list.get(0));
                ends.add(list.get(list.size() - 1));
                list = ends;
            }
            for (Date date : list) {
                // Null dates and days outside the span are skipped, so fewer cells may end up
                // selected than dates were given.
                if (date != null && isSelectable(dayStart(date))) {
                    MonthCellDescriptor cell = newCell(dayStart(date), true);
                    cell.setSelected(true);
                    selectedCells.add(cell);
                }
            }
        }
        if (!selectedCells.isEmpty()) {
            scrollToDate(selectedCells.get(0).getDate());
        }
        adapter.notifyDataSetChanged();
    }

    private boolean isSelectable(Calendar day) {
        // Half-open check: the day of minDate can be picked, the day of maxDate cannot.
        return minCal != null && !day.before(minCal) && day.before(maxCal);
    }

    private MonthCellDescriptor newCell(Calendar day, boolean currentMonth) {
        // The selected, today and selectable flags are worked out here from the current state, not
        // stored between draws.
        Calendar today = dayStart(new Date());
        return new MonthCellDescriptor(day.getTime(), currentMonth, isSelectable(day), isSelected(day.getTime()),
                today.getTimeInMillis() == day.getTimeInMillis(), day.get(Calendar.DAY_OF_MONTH));
    }

    private boolean isSelected(Date date) {
        for (MonthCellDescriptor cell : selectedCells) {
            if (cell.getDate().getTime() == date.getTime()) {
                return true;
            }
        }
        return false;
    }

    private boolean isInRange(Date date) {
        // Only a complete range counts, and its two ends are excluded because they are drawn as
        // selected.
        return selectionMode == SelectionMode.RANGE && selectedCells.size() == 2
                && date.after(selectedCells.get(0).getDate()) && date.before(selectedCells.get(1).getDate());
    }

    private void onCellClicked(MonthCellDescriptor cell) {
        // Taps outside the span change nothing and call no listener.
        if (!cell.isSelectable()) {
            return;
        }
        Date date = cell.getDate();
        switch (selectionMode) {
            case RANGE:
                // A tap strictly after the start of an open range closes it; a tap on or before
                // the start, or any tap after a complete range, clears the selection (reporting
                // each cleared day) and starts again. Example: taps on the 5th, 9th and 3rd leave
                // only the 3rd selected.
                if (selectedCells.size() == 1 && date.after(selectedCells.get(0).getDate())) {
                    selectedCells.add(cell);
                } else {
                    unselectAll();
                    selectedCells.add(cell);
                }
                break;
            case MULTIPLE:
                // Removes the day, reports it and returns before onDateSelected, so an unselect
                // never reports the remaining selection.
                if (isSelected(date)) {
                    for (int i = 0; i < selectedCells.size(); i++) {
                        if (selectedCells.get(i).getDate().getTime() == date.getTime()) {
                            selectedCells.remove(i);
                            break;
                        }
                    }
                    if (onDateSelectedListener != null) {
                        onDateSelectedListener.onDateUnselected(date);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                selectedCells.add(cell);
                break;
            case SINGLE:
            default:
                unselectAll();
                selectedCells.add(cell);
                break;
        }
        cell.setSelected(true);
        adapter.notifyDataSetChanged();
        if (onDateSelectedListener != null) {
            // A new list is passed, so changes the listener makes to it do not reach
            // selectedCells.
            onDateSelectedListener.onDateSelected(new ArrayList<>(selectedCells));
        }
    }

    /**
     * Each old day is reported before the list is cleared.
     */
    private void unselectAll() {
        for (MonthCellDescriptor selected : selectedCells) {
            if (onDateSelectedListener != null) {
                onDateSelectedListener.onDateUnselected(selected.getDate());
            }
        }
        selectedCells.clear();
    }

    /**
     * Converts density-independent pixels to whole pixels for this screen, dropping any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Builds each month's view from scratch; convertView is not reused.
     */
    private class MonthAdapter extends BaseAdapter {

        private final SimpleDateFormat titleFormat = new SimpleDateFormat("MMMM yyyy", locale);

        @Override
        public int getCount() {
            return months.size();
        }

        /**
         * The month's title, e.g. "March 2024".
         */
        @Override
        public Object getItem(int position) {
            return titleFormat.format(months.get(position).getTime());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout monthView = new LinearLayout(context);
            monthView.setOrientation(LinearLayout.VERTICAL);
            monthView.setPadding(0, dp(8), 0, dp(8));
            TextView title = new TextView(context);
            title.setText(String.valueOf(getItem(position)));
            title.setGravity(Gravity.CENTER);
            title.setTypeface(null, Typeface.BOLD);
            title.setPadding(0, dp(8), 0, dp(8));
            monthView.addView(title);

            // The grid starts on the locale's first day of the week: offset counts back from the
            // 1st to that day. Example: the 1st on a Wednesday with weeks from Sunday gives (4 - 1
            // + 7) % 7 = 3, so the grid opens three days earlier.
            Calendar month = months.get(position);
            Calendar day = (Calendar) month.clone();
            int offset = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
            day.add(Calendar.DAY_OF_MONTH, -offset);
            // Adds whole weeks until the day after the row just built lies outside the month; days
            // from neighbouring months fill the first and last rows but show blank.
            do {
                CalendarRowView week = new CalendarRowView(context);
                for (int i = 0; i < 7; i++) {
                    // Each cell gets an equal share of the row's width and a 40dp height.
                    week.addView(dayView(context, newCell(day, day.get(Calendar.MONTH) == month.get(Calendar.MONTH))),
                            new LinearLayout.LayoutParams(0, dp(40), 1f));
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                monthView.addView(week);
            } while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH));
            return monthView;
        }

        private View dayView(Context context, final MonthCellDescriptor cell) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            // Days from neighbouring months get an empty view with no tap handling.
            if (!cell.isCurrentMonth()) {
                return view;
            }
            view.setText(String.valueOf(cell.getValue()));
            cell.setInRange(isInRange(cell.getDate()));
            // Selected wins over in-range, which wins over plain; a day shown as today is bold in
            // any of these.
            if (cell.isSelected()) {
                view.setBackgroundColor(SELECTED_COLOR);
                view.setTextColor(Color.WHITE);
            } else if (cell.isInRange()) {
                view.setBackgroundColor(RANGE_COLOR);
                view.setTextColor(Color.BLACK);
            } else {
                view.setTextColor(cell.isSelectable() ? Color.BLACK : DISABLED_TEXT_COLOR);
            }
            if (cell.isToday()) {
                view.setTypeface(null, Typeface.BOLD);
            }
            view.setSelected(cell.isSelected());
            // onCellClicked checks isSelectable too, so a tap on a day outside the span has no
            // effect either way.
            view.setEnabled(cell.isSelectable());
            view.setOnClickListener(v -> onCellClicked(cell));
            return view;
        }
    }
}
