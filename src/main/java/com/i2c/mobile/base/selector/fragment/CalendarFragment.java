/*
 * Runs a date-range pick in a bottom sheet. The range is seeded by initializeDateList or
 * fetchFilterCache, the calendar widget reports each end through onDataSelected, and the apply
 * button packs both ends into a DateRangeModel for the date filter callback. startDate and endDate
 * are the shared state, and the apply button is enabled only while both are set. The seed must be
 * in place before onActivityCreated, because the calendar reads it only there.
 */
package com.i2c.mobile.base.selector.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mobile.R;
import com.i2c.mobile.base.cache.FilterCache;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.model.DateRangeModel;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.DateModel;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.calendar.CalendarWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom sheet with a calendar to pick a date range (the widgets of the VC given to
 * {@link #setDynamicVC(String)}: the calendar in "selector", the apply button in "doneBtn"). The
 * calendar reports START_DATE and END_DATE picks; apply hands the range to the date filter callback
 * as a {@link DateRangeModel} with key DATE_RANGE_SELECTED, the two {@link DateModel}s and the dates
 * as MM/dd/yyyy texts.
 */
public class CalendarFragment extends BaseBottomDialog implements DataSelectorCallback {

    /**
     * Key of the DateRangeModel handed to the filter callback. It is public, so a receiver can
     * compare a pick's key against it.
     */
    public static final String DATE_RANGE_SELECTED = "DATE_RANGE_SELECTED";
    /**
     * Keys the calendar widget puts on its picks. onDataSelected ignores a pick with any other key
     * for the dates, but still refreshes the button.
     */
    private static final String START_DATE = "START_DATE";
    private static final String END_DATE = "END_DATE";
    /**
     * Filter cache key under which fetchFilterCache looks up the last applied range.
     */
    private static final String FROM_DATE_KEY = "lblFromDate";
    /**
     * Pattern for the range texts. The formatter uses Locale.US, so the digits stay the same
     * whatever the device language. For example, month 2, year "2024", day "05" gives
     * "03/05/2024".
     */
    private static final String DATE_TEXT_FORMAT = "MM/dd/yyyy";

    private DataSelectorCallback dateFilterCallback;
    /**
     * Ends of the range. Each is null until it is seeded or picked, and applyRange does nothing
     * unless both are set.
     */
    private DateModel startDate, endDate;
    /**
     * Kept so that onDataSelected can update the button state. It stays null before
     * onActivityCreated or when doneBtn holds no button widget.
     */
    private ButtonWidget applyButton;

    public void setDateFilterCallback(DataSelectorCallback dateFilterCallback) {
        this.dateFilterCallback = dateFilterCallback;
    }

    /**
     * VC whose widget rows build this sheet.
     */
    public void setDynamicVC(String vcId) {
        this.vcId = vcId;
        fetchVcWidgetsPropsAwait();
    }

    /**
     * Opens the calendar on this range.
     */
    public void initializeDateList(DateModel startDate, DateModel endDate) {
        // Only stores the range. The calendar reads it once, in onActivityCreated, so a call after
        // that changes what apply sends but not what the calendar shows.
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Opens the calendar on the range last applied to the filters, if there is one.
     */
    public void fetchFilterCache() {
        // The seed changes only when the cached object is a DateRangeModel whose custom ends are
        // both DateModels. Anything else leaves the current seed as it was.
        Object cached = FilterCache.INSTANCE.getFilterData(FROM_DATE_KEY);
        if (cached instanceof DateRangeModel) {
            DateRangeModel range = (DateRangeModel) cached;
            if (range.getCustomStartDate() instanceof DateModel && range.getCustomEndDate() instanceof DateModel) {
                initializeDateList((DateModel) range.getCustomStartDate(), (DateModel) range.getCustomEndDate());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in contentView because onActivityCreated looks up every row in it.
        return contentView = inflater.inflate(R.layout.fragment_selector, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each row is used only if it exists and holds the expected widget type, so a VC without a
        // calendar or a button still opens.
        BaseWidgetView selector = contentView.findViewById(R.id.selector);
        if (selector != null && selector.getWidgetView() instanceof CalendarWidget) {
            CalendarWidget calendarWidget = (CalendarWidget) selector.getWidgetView();
            calendarWidget.setParentFragmentContext(this);
            // The calendar is seeded only with a complete range, as two Dates in start-then-end
            // order. A half range is kept but not shown.
            if (startDate != null && endDate != null) {
                ArrayList<Date> dates = new ArrayList<>();
                dates.add(toDate(startDate));
                dates.add(toDate(endDate));
                calendarWidget.setSelectedDates(dates);
            }
        }
        BaseWidgetView doneBtn = contentView.findViewById(R.id.doneBtn);
        if (doneBtn != null && doneBtn.getWidgetView() instanceof ButtonWidget) {
            applyButton = (ButtonWidget) doneBtn.getWidgetView();
            // A touch runs applyRange, which rechecks that both ends are set.
            applyButton.setTouchListener(view -> applyRange());
            // The enabled state matches the seed. For example, opened with nothing cached, the
            // button stays disabled until both ends are picked.
            applyButton.setEnable(startDate != null && endDate != null);
        }
        BaseWidgetView cancel = contentView.findViewById(R.id.iv_cancel);
        if (cancel != null) {
            // Cancel closes the sheet without calling the filter callback.
            cancel.setOnClickListener(view -> dismiss());
        }
    }

    @Override
    public void onDataSelected(KeyValuePair data) {
        if (data == null) {
            return;
        }
        // If the pick's custom data is not a DateModel, date is null, which clears that end and
        // disables apply.
        DateModel date = data.getCustomData() instanceof DateModel ? (DateModel) data.getCustomData() : null;
        if (START_DATE.equals(data.getKey())) {
            startDate = date;
        } else if (END_DATE.equals(data.getKey())) {
            endDate = date;
        }
        // Before the button exists, picks only update the fields, and onActivityCreated sets the
        // state later.
        if (applyButton != null) {
            applyButton.setEnable(startDate != null && endDate != null);
        }
    }

    private void applyRange() {
        // Guards against a touch arriving while the range is incomplete.
        if (startDate == null || endDate == null) {
            return;
        }
        // For example, a start of 2/"2024"/"05" and an end of 2/"2024"/"10" give the texts
        // "03/05/2024" and "03/10/2024", and the value "03/05/2024 - 03/10/2024".
        SimpleDateFormat format = new SimpleDateFormat(DATE_TEXT_FORMAT, Locale.US);
        DateRangeModel range = new DateRangeModel();
        range.setKey(DATE_RANGE_SELECTED);
        range.setStartDateTxt(format.format(toDate(startDate)));
        range.setEndDateTxt(format.format(toDate(endDate)));
        range.setValue(range.getStartDateTxt() + " - " + range.getEndDateTxt());
        // These are the same custom ends that fetchFilterCache reads back, so a cached copy of
        // this range can reseed the calendar.
        range.setCustomStartDate(startDate);
        range.setCustomEndDate(endDate);
        if (dateFilterCallback != null) {
            dateFilterCallback.onDataSelected(range);
        }
        // The sheet closes even when no filter callback was set, in which case the range is built
        // and then dropped.
        dismiss();
    }

    private static Date toDate(DateModel model) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field first, so the Date is midnight of that day in the default
        // time zone rather than carrying the current time of day.
        calendar.clear();
        // For example, month 2, year "2024" and day "05" give 5 March 2024, 00:00. A non-numeric
        // year or day throws NumberFormatException.
        calendar.set(Integer.parseInt(model.getYear()), model.getMonth(), Integer.parseInt(model.getDay()));
        return calendar.getTime();
    }
}
