/*
 * Adds a range mode to the single selector sheet. onCreateView fixes the mode once, from whether a
 * field was attached and whether the VC has endDate or endTime rows. A range sheet inflates its
 * own layout and replaces the done action. Each end comes from a date wheel, a time wheel or both:
 * setDateTime splits an incoming value onto the wheels and getDateTime joins them back.
 * setWidgetSelector has to be called before the view is created, or a field's sheet may open as a
 * range.
 */
package com.i2c.mobile.base.selector.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.MultiColumnSelectorWidget;
import com.i2c.mobile.base.widget.TimeSelectorWidget;

/**
 * Selector sheet for a date or a date and time: the selector of the picker's VC ("SelectDate",
 * "DateTime", ...) is a column or time selector widget, whose pick comes back through the
 * selector callback like any other selector's.
 * When the picker's VC also has the end of a range (its rows name endDate), the sheet picks a
 * start and an end, each a date and a time: the start's date is startDate and its time the
 * selector, the end's endDate and endTime. Done hands back the start (date and time joined by a
 * space, key and value alike) carrying the end as its custom data; the start given to the sheet
 * (with the end as its custom data) sets the wheels when it opens.
 * A VC with an endTime but no dates picks a start and an end time alone; one whose selector is a
 * date (no times) picks a start and an end date alone.
 * A selector field that opens the sheet hands itself to it (setWidgetSelector) and gets its one
 * pick; the range is for a screen that opens the sheet itself.
 */
public class DateTimeSelectorFragment extends SelectorFragment {

    private static final String START_DATE = "startDate";
    /**
     * These keys, when present in the VC's widget properties, turn the sheet into a range picker.
     */
    private static final String END_DATE = "endDate";
    private static final String END_TIME = "endTime";

    /**
     * forField follows setWidgetSelector. range is captured in onCreateView, and the later
     * lifecycle steps read it rather than calling isRange again.
     */
    private boolean forField, range;

    public DateTimeSelectorFragment(String pickerType) {
        super(pickerType);
    }

    @Override
    public void setWidgetSelector(AbstractWidget widget) {
        super.setWidgetSelector(widget);
        // Passing null clears forField, which lets a later view creation choose range mode again.
        forField = widget != null;
    }

    private boolean isRange() {
        // Properties that are not loaded yet count as a single pick. For example, a VC with an
        // endTime row opened from a field still gives a single pick.
        return !forField && appWidgetsProperties != null && (appWidgetsProperties.containsKey(END_DATE) || appWidgetsProperties.containsKey(END_TIME));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        range = isRange();
        if (!range) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // onActivityCreated finds and casts the range layout's endDate and endTime rows without
        // null checks, so this layout must contain them.
        return contentView = inflater.inflate(R.layout.fragment_date_time_selector, container, false);
    }

    /**
     * The column selector's checks read the field the sheet picks for; a range of dates alone,
     * which a screen opens without one, has its end date stand in for it.
     */
    @Override
    public void assignWidgetProperties(ViewGroup parent) {
        super.assignWidgetProperties(parent);
        // Calls the super setter directly, so forField stays false. Going through this class's
        // override would set forField and switch a recreated view to single mode.
        if (range && ((BaseWidgetView) parent.findViewById(R.id.selector)).getWidgetView() instanceof MultiColumnSelectorWidget) {
            super.setWidgetSelector(((BaseWidgetView) parent.findViewById(R.id.endDate)).getWidgetView());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!range) {
            return;
        }
        // In a dates-only VC the selector row itself is the start date. Otherwise the selector is
        // the start time and the startDate row holds the start date. A date widget that comes back
        // null makes getDateTime and setDateTime use the time alone.
        final boolean datesOnly = selectorWidget.getWidgetView() instanceof MultiColumnSelectorWidget;
        final MultiColumnSelectorWidget startDate = (MultiColumnSelectorWidget) (datesOnly ? selectorWidget : (BaseWidgetView) contentView.findViewById(R.id.startDate)).getWidgetView();
        final TimeSelectorWidget startTime = datesOnly ? null : (TimeSelectorWidget) selectorWidget.getWidgetView();
        final MultiColumnSelectorWidget endDate = (MultiColumnSelectorWidget) ((BaseWidgetView) contentView.findViewById(R.id.endDate)).getWidgetView();
        final TimeSelectorWidget endTime = (TimeSelectorWidget) ((BaseWidgetView) contentView.findViewById(R.id.endTime)).getWidgetView();
        // The incoming start sets the start wheels. Only if its custom data is a KeyValuePair is
        // that pair used for the end; otherwise the end wheels stay where they are.
        if (selectedData != null) {
            setDateTime(startDate, startTime, selectedData);
            if (selectedData.getCustomData() instanceof KeyValuePair) {
                setDateTime(endDate, endTime, (KeyValuePair) selectedData.getCustomData());
            }
        }
        // Replaces whatever click listener the base sheet set on doneBtn, because a View keeps
        // only one click listener.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a start of "03/05/2024" and "10:30 AM" gives key and value
                // "03/05/2024 10:30 AM", with the end pair, built the same way, attached as its
                // custom data.
                KeyValuePair start = getDateTime(startDate, startTime);
                start.setCustomData(getDateTime(endDate, endTime));
                callback.onDataSelected(start);
                triggerBackPress();
            }
        });
    }

    /** The picked date and time, joined by a space (key and value alike). */
    private KeyValuePair getDateTime(MultiColumnSelectorWidget date, TimeSelectorWidget time) {
        if (date == null) {
            // A null date means the range is times only, so the time widget must not be null here.
            time.setSelectedValue();
            // Returns a new pair rather than the widget's own selectedData, so the setCustomData
            // in onClick never changes the widget's state.
            return new KeyValuePair(time.selectedData.getKey(), time.selectedData.getValue());
        }
        date.setSelectedValue();
        if (time == null) {
            return new KeyValuePair(date.selectedData.getKey(), date.selectedData.getValue());
        }
        time.setSelectedValue();
        KeyValuePair dateTime = new KeyValuePair();
        // Keys and values are joined separately, so each keeps its own form. For example, keys
        // "2024-03-05" and "10:30" give "2024-03-05 10:30".
        dateTime.setKey(date.selectedData.getKey() + " " + time.selectedData.getKey());
        dateTime.setValue(date.selectedData.getValue() + " " + time.selectedData.getValue());
        return dateTime;
    }

    /** Turns the wheels to a date and time shown as the widgets' formats joined by a space. */
    private void setDateTime(MultiColumnSelectorWidget date, TimeSelectorWidget time, KeyValuePair dateTime) {
        // An empty value leaves the wheels as they are.
        if (BaseMethods.isNullOrEmptyString(dateTime.getValue())) {
            return;
        }
        if (date == null) {
            // A single wheel gets a copy of the whole pair, key included.
            time.setSelectedTime(new KeyValuePair(dateTime.getKey(), dateTime.getValue()));
            return;
        }
        if (time == null) {
            date.setSelectedDate(new KeyValuePair(dateTime.getKey(), dateTime.getValue()));
            return;
        }
        // Parses the value with the date and time patterns joined by a space, then reformats it
        // with each pattern alone. For example, with "MM/dd/yyyy" and "hh:mm a", "03/05/2024 10:30
        // AM" splits into "03/05/2024" and "10:30 AM". Only the values are set on the parts; their
        // keys stay empty.
        String dateFormat = date.getPropertyValue(PropertyId.DATE_FORMAT.getPropertyId());
        String timeFormat = time.getPropertyValue(PropertyId.TIME_FORMAT.getPropertyId());
        KeyValuePair datePart = new KeyValuePair();
        datePart.setValue(BaseMethods.convertDate(dateTime.getValue(), dateFormat + " " + timeFormat, dateFormat));
        date.setSelectedDate(datePart);
        KeyValuePair timePart = new KeyValuePair();
        timePart.setValue(BaseMethods.convertDate(dateTime.getValue(), dateFormat + " " + timeFormat, timeFormat));
        time.setSelectedTime(timePart);
    }
}
