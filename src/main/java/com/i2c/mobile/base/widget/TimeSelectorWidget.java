/*
 * Wraps a com.bigkoo.pickerview time picker as a selector widget that reports the chosen time as a
 * KeyValuePair. getView reads TIME_INPUT_TYPE and builds the picker. Both the final-select
 * listener and the change listener go through onTimeSelected, which formats the time into
 * selectedData and keeps it in selectedDate so a rebuilt picker reopens on it. setSelectedTime
 * works the other way, parsing a stored value back into the picker, and needs the picker to have
 * been built first.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataChangedCallback;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class TimeSelectorWidget extends AbstractSelectorWidget {
    TimePickerView timePickerView;
    DataChangedCallback dataChangedCallback;
    /**
     * Key used for selectedData when REQUEST_TIME_FORMAT is not configured.
     */
    private static final String SELECTED_DATE_KEY = "selectedTime";
    private Date selectedDate;
    private static final int VISIBLE_ITEMS = 5;
    private static final String PROPERTY_VALUE_TRUE = "1";
    /**
     * Pattern used to format the selected value and to parse it back; TIME_FORMAT replaces it
     * whenever configured.
     */
    private String dbTimeFormat ="yyyy-MM-dd hh:mm a";
    /**
     * Passed to the picker builder and used as the last visibility flag.
     */
    boolean isAnteVisible = true;

    public TimeSelectorWidget(Context context, Map<String, String> properties, BaseFragment containerFragment) {
        super(context, properties, containerFragment);
    }

    @Override
    protected void applyProperties() {
        // To Be implemented if needed
    }

    @Override
    protected View getView() {
        // A missing property compares unequal, so the flag is false only when TIME_INPUT_TYPE is
        // exactly "1".
        isAnteVisible=!PROPERTY_VALUE_TRUE.equalsIgnoreCase(getPropertyValue(PropertyId.TIME_INPUT_TYPE.getPropertyId()));
        return initializeDateTimePicker();
    }

    public View initializeDateTimePicker() {
        Calendar myCalendar = Calendar.getInstance();
        // Without an earlier selection the picker opens at 12:00 AM today, because Calendar.HOUR
        // is the 12-hour field, so hour 0 with AM is midnight; otherwise it reopens at the last
        // selected time.
        if (selectedDate == null) {
            myCalendar.set(Calendar.HOUR, 0);
            myCalendar.set(Calendar.MINUTE, 0);
            myCalendar.set(Calendar.AM_PM, Calendar.AM);
        } else {
            myCalendar.setTimeInMillis(selectedDate.getTime());
        }
        // White unless BG_COLOR is set; an unreadable color throws IllegalArgumentException.
        int backgroundColor = Color.WHITE;
        String bgColor = getPropertyValue(PropertyId.BG_COLOR.getPropertyId());
        if (!BaseMethods.isNullOrEmptyString(bgColor)) {
            backgroundColor = Color.parseColor(bgColor);
        }
        if (isPropertyConfigured(PropertyId.TIME_FORMAT.getPropertyId())) {
            dbTimeFormat = getPropertyValue(PropertyId.TIME_FORMAT.getPropertyId());
        }

        // myCalendar is shared by this listener and the change listener below, and both write to
        // it through onTimeSelected.
        TimePickerBuilder pvTime = new TimePickerBuilder(context, 4, isAnteVisible, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                onTimeSelected(date, myCalendar);
            }
        });
        pvTime.q(dbTimeFormat);
        pvTime.b(false);
        pvTime.c(backgroundColor);
        pvTime.e(backgroundColor);
        pvTime.t(VISIBLE_ITEMS);
        pvTime.k(false);
        pvTime.g(2f);
        pvTime.i(false);
        //Time
        boolean[] type = {false, false, false, true, true, false, isAnteVisible};// Ignore date
        pvTime.s(type);
        pvTime.d(myCalendar);
        // Size properties must be integers; anything else throws NumberFormatException.
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TEXT_SIZE_CENTER.getPropertyId()))) {
            pvTime.o(Integer.parseInt(getPropertyValue(PropertyId.TEXT_SIZE_CENTER.getPropertyId())));
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TEXT_SIZE_OUTER.getPropertyId()))) {
            pvTime.p(Integer.parseInt(getPropertyValue(PropertyId.TEXT_SIZE_OUTER.getPropertyId())));
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TEXT_COLOR_CENTER.getPropertyId()))) {
            pvTime.m(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR_CENTER.getPropertyId())));
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TEXT_COLOR_OUTER.getPropertyId()))) {
            pvTime.n(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR_OUTER.getPropertyId())));
        }

        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TIME_INTERVAL_TYPE.getPropertyId()))) {
            pvTime.j(getPropertyValue(PropertyId.TIME_INTERVAL_TYPE.getPropertyId()));
        }

        pvTime.f(getGravityList(PropertyId.COL_TEXT_ALIGNMENT.getPropertyId()));
        // Live changes update selectedData only when a DataChangedCallback is set, then pass the
        // new pair on; without one, selectedData changes only on the final select.
        pvTime.r(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                if (dataChangedCallback != null) {
                    onTimeSelected(date, myCalendar);
                    dataChangedCallback.onDataChanged(selectedData);
                }
            }
        });
        timePickerView = pvTime.a();
        timePickerView.H();
        return timePickerView.m();
    }

    /**
     * The key is either the time in REQUEST_TIME_FORMAT or the fixed key, and the value is the
     * time in dbTimeFormat, so with the default pattern a time of 2:05 PM ends in "02:05 PM". A
     * new KeyValuePair is created each time, so a caller holding the old pair does not see the
     * change.
     */
    private void onTimeSelected(Date date, Calendar myCalendar) {
        if (isPropertyConfigured(PropertyId.TIME_FORMAT.getPropertyId())) {
            dbTimeFormat = getPropertyValue(PropertyId.TIME_FORMAT.getPropertyId());
        }
        myCalendar.setTimeInMillis(date.getTime());
        if (selectedData == null) {
            myCalendar.add(Calendar.DATE, 0);
        }
        selectedData = new KeyValuePair();
        if (isPropertyConfigured(PropertyId.REQUEST_TIME_FORMAT.getPropertyId())) {
            selectedData.setKey(BaseMethods.convertToDateString(myCalendar.getTime(), getWidgetProperties().get(PropertyId.REQUEST_TIME_FORMAT.getPropertyId())));
        } else {
            selectedData.setKey(SELECTED_DATE_KEY);
        }
        selectedData.setValue(BaseMethods.convertToDateString(myCalendar.getTime(), dbTimeFormat));
        // Kept so a later initializeDateTimePicker starts from this time.
        selectedDate = date;
    }

    @Override
    public void setAdapter() {
        // To Be implemented if needed
    }

    public void setDataChangedCallback(DataChangedCallback dataChangedCallback) {
        this.dataChangedCallback = dataChangedCallback;
    }

    /**
     * Stores the pair even if its value cannot be parsed, and a null pair clears selectedData
     * without touching the picker. Parsing uses dbTimeFormat and BaseConstants.Values.LOCALE; a
     * ParseException is logged and leaves the picker unchanged. timePickerView must already exist,
     * so getView has to run first.
     */
    public void setSelectedTime(KeyValuePair selectedData) {
        this.selectedData = selectedData;
        if (selectedData != null) {
            if (isPropertyConfigured(PropertyId.TIME_FORMAT.getPropertyId())) {
                dbTimeFormat = getPropertyValue(PropertyId.TIME_FORMAT.getPropertyId());
            }
            try {
                SimpleDateFormat dataFormat = new SimpleDateFormat(dbTimeFormat, BaseConstants.Values.LOCALE);
                // The parsed Date is held in a local, so the selectedDate field keeps its earlier
                // value.
                Date selectedDate = dataFormat.parse(this.selectedData.getValue());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(selectedDate.getTime());
                // Calendar fields are passed as they are: MONTH is zero-based and HOUR is the
                // 12-hour value paired with AM_PM.
                timePickerView.D(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE),
                        calendar.get(Calendar.HOUR),
                        calendar.get(Calendar.MINUTE),
                        calendar.get(Calendar.SECOND),
                        calendar.get(Calendar.AM_PM));
            } catch (ParseException e) {
                BaseMethods.debugLogE(TimeSelectorWidget.class.getSimpleName(), e.getMessage());
            }
        }
    }

    @Override
    public void setSelectedValue() {
        timePickerView.A();
    }

}
