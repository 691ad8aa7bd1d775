/*
 * Builds a wheel-style date picker and keeps the chosen date in the inherited selectedData pair.
 * Widget properties set which of the year, month and day columns show, the selectable range, the
 * colours and the text sizes. getView reads the column switches, then initializeDateTimePicker
 * works out startDate and endDate, builds the picker and returns its content view. Confirming a
 * date, or scrolling while a data-changed callback is set, runs onTimeSelected, which formats the
 * date into selectedData. setAdapter, setSelectedDate and setEndYear act on pvTime, so they rely
 * on getView having run first.
 */
package com.i2c.mobile.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataChangedCallback;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.BaseMethodsFL;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class MultiColumnSelectorWidget extends AbstractSelectorWidget {
    private static final String DB_DATE_FORMAT = "MM/dd/yyyy";
    private static final String LAST_YEAR_LAST_DAY = "12/31/";
    private static final String DOB_END_YEAR = "-1";
    private static final String PROPERTY_VALUE_FALSE = "0";
    private static final String SELECTED_DATE_KEY = "selectedDate";
    /**
     * Built in initializeDateTimePicker and null until getView has run, so every method that
     * touches it must be called after that.
     */
    TimePickerView pvTime;
    /**
     * Lower and upper picker bounds; null means this widget set no bound, and
     * validateRangeForDOBAndExpiry skips any check that needs a missing bound.
     */
    Calendar startDate = null;
    Calendar endDate = null;
    /**
     * Column switches recomputed in getView; a column is hidden only when its property is "0".
     */
    boolean isYearVisible = true;
    boolean isMonthVisible = true;
    boolean isDayVisible = true;

    private DataChangedCallback dataChangedCallback;

    public MultiColumnSelectorWidget(Context context, Map<String, String> widgetProperty, BaseFragment fragment) {
        super(context, widgetProperty, fragment);
    }

    @Override
    protected void applyProperties() {
    }

    /**
     * Requires selectedData to be non-null, because validateRangeForDOBAndExpiry reads its value;
     * both callers check that first. Falls back to the app-wide small date format when no
     * DATE_FORMAT property is set.
     */
    private void loadData() {
        String pickerFormat = getPropertyValue(PropertyId.DATE_FORMAT.getPropertyId());
        if (BaseMethods.isNullOrEmptyString(pickerFormat)) {
            pickerFormat = BaseMethods.getAppProperty("dateformate_small");
        }
        Calendar stringToDate = validateRangeForDOBAndExpiry(pickerFormat);
        pvTime.B(stringToDate);
    }

    /**
     * Shared handler for confirm and scroll events: it copies the picked instant into myCalendar,
     * the same calendar the picker started from, and rebuilds selectedData. The value is the date
     * in the display format. The key is the date in REQUEST_DATE_FORMAT when that property is
     * configured, otherwise the fixed SELECTED_DATE_KEY.
     */
    private void onTimeSelected(Date date, Calendar myCalendar) {
        String langCode = AppManager.getCacheManager().getAppDefaultLanguage();
        myCalendar.setTimeInMillis(date.getTime());
        if (selectedData == null)
            myCalendar.add(Calendar.DATE, -1);
        String dateFormat = getPropertyValue(PropertyId.DATE_FORMAT.getPropertyId());
        if (BaseMethods.isNullOrEmptyString(dateFormat)) {
            dateFormat = (BaseMethods.getAppProperty("dateformate_small"));
        }
        // A fresh pair replaces the earlier one, so anyone holding the old reference keeps the old
        // date.
        selectedData = new KeyValuePair();
        String requestDateFormat = null;
        if (isPropertyConfigured(PropertyId.REQUEST_DATE_FORMAT.getPropertyId())) {
            requestDateFormat = getWidgetProperties().get(PropertyId.REQUEST_DATE_FORMAT.getPropertyId());
            selectedData.setKey(BaseMethods.convertToDateString(myCalendar.getTime(), requestDateFormat, langCode));
        } else
            selectedData.setKey(SELECTED_DATE_KEY);

        selectedData.setValue(BaseMethods.convertToDateString(myCalendar.getTime(), dateFormat, langCode));
    }

    /**
     * Parses the stored selection with pickerFormat and pulls it back into range. With both bounds
     * set, a date before the start or after the end becomes the endDate object itself. With only a
     * start bound, a date before it becomes now. Example: if the range covers one year and the
     * stored date falls a year later, endDate is returned. A null parse result, or a missing start
     * bound, returns the parsed value unchanged.
     */
    private Calendar validateRangeForDOBAndExpiry(String pickerFormat) {
        Calendar stringToDate = BaseMethods.getCalanderInstance(selectedData.getValue() , pickerFormat);
        if (startDate != null && endDate != null && stringToDate != null && (stringToDate.before(startDate) || stringToDate.after(endDate))) { // If both the date range is given
            stringToDate = endDate;
        } else if (startDate != null && endDate == null && stringToDate != null && stringToDate.before(startDate)) { // If only start date is specified then changes the calendar to current date.
            stringToDate = Calendar.getInstance();
        }
        return stringToDate;
    }

    @Override
    protected View getView() {
        // equalsIgnoreCase returns false for null, so an unset property leaves the column visible.
        isYearVisible = !PROPERTY_VALUE_FALSE.equalsIgnoreCase(getPropertyValue(PropertyId.IS_YEAR_COL_VISIBLE.getPropertyId()));
        isMonthVisible = !PROPERTY_VALUE_FALSE.equalsIgnoreCase(getPropertyValue(PropertyId.IS_MONTH_COL_VISIBLE.getPropertyId()));
        isDayVisible = !PROPERTY_VALUE_FALSE.equalsIgnoreCase(getPropertyValue(PropertyId.IS_DAY_COL_VISIBLE.getPropertyId()));
        return initializeDateTimePicker();
    }

    public View initializeDateTimePicker() {
        // Bounds are always parsed as MM/dd/yyyy, whatever display format the widget uses.
        @SuppressLint("SimpleDateFormat") final SimpleDateFormat sdf = new SimpleDateFormat(DB_DATE_FORMAT, BaseConstants.Values.LOCALE);
        // Starts at now and is captured by both listeners below, so onTimeSelected writes into
        // this one instance for the life of the picker.
        Calendar myCalendar = Calendar.getInstance();
        // With neither START_DATE nor END_DATE configured, bounds come from the shared widget data
        // in CacheManager and can then be overridden by the future and past flags. Otherwise
        // configured values win, and the cache is only a fallback for each bound.
        if (BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.START_DATE.getPropertyId())) && BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.END_DATE.getPropertyId()))) {
            try {
                // If the cached start date fails to parse, startDate stays at the current time and
                // the end date is never read, because both share one try block.
                if (CacheManager.getInstance().getWidgetData().containsKey(PropertyId.START_DATE.getPropertyId())) {
                    startDate = Calendar.getInstance();
                    startDate.setTime(sdf.parse(CacheManager.getInstance().getWidgetData().get(PropertyId.START_DATE.getPropertyId())));
                }
                if (CacheManager.getInstance().getWidgetData().containsKey(PropertyId.END_DATE.getPropertyId())) {
                    endDate = Calendar.getInstance();
                    endDate.setTime(sdf.parse(CacheManager.getInstance().getWidgetData().get(PropertyId.END_DATE.getPropertyId())));
                }

            } catch (ParseException e) {
                BaseMethods.debugLogE(MultiColumnSelectorWidget.class.getSimpleName(), e.getMessage());
            }

            // FUTURE_DATES_ENABLED "0" caps the range at now, replacing any cached end date.
            if (PROPERTY_VALUE_FALSE.equalsIgnoreCase(getPropertyValue(PropertyId.FUTURE_DATES_ENABLED.getPropertyId()))) {
                endDate = (Calendar) myCalendar.clone();
            }

            // PAST_DATES_ENABLED "0" starts the range today, or tomorrow when CURRENT_DATE_ALLOWED
            // is also "0". This overrides any cached start date.
            if (PROPERTY_VALUE_FALSE.equalsIgnoreCase(getPropertyValue(PropertyId.PAST_DATES_ENABLED.getPropertyId()))) {
                startDate = Calendar.getInstance();
                if (PROPERTY_VALUE_FALSE.equalsIgnoreCase(getPropertyValue(PropertyId.CURRENT_DATE_ALLOWED.getPropertyId())))
                    startDate.add(Calendar.DATE, 1);
            }
        } else {
            try {
                // Both bounds start at now, so a bound with no configured or cached value ends up
                // as the current time rather than null.
                startDate = Calendar.getInstance();
                endDate = Calendar.getInstance();
                // The configured value is used first; the cache is read only when the property is
                // null.
                if (getPropertyValue(PropertyId.START_DATE.getPropertyId()) != null)
                    startDate.setTime(sdf.parse(getPropertyValue(PropertyId.START_DATE.getPropertyId())));
                else if (CacheManager.getInstance().getWidgetData().containsKey(PropertyId.START_DATE.getPropertyId()))
                    startDate.setTime(sdf.parse(CacheManager.getInstance().getWidgetData().get(PropertyId.START_DATE.getPropertyId())));

                if (getPropertyValue(PropertyId.END_DATE.getPropertyId()) != null)
                    endDate.setTime(sdf.parse(getPropertyValue(PropertyId.END_DATE.getPropertyId())));
                else if (CacheManager.getInstance().getWidgetData().containsKey(PropertyId.END_DATE.getPropertyId()))
                    endDate.setTime(sdf.parse(CacheManager.getInstance().getWidgetData().get(PropertyId.END_DATE.getPropertyId())));

                // With no prior selection and an end date already in the past, no date from today
                // on is in range. So the end date is preselected, both in selectedData and as the
                // picker's starting date.
                if (selectedData == null && endDate.compareTo(Calendar.getInstance()) < 0) {
                    selectedData = new KeyValuePair();
                    selectedData.setKey(SELECTED_DATE_KEY);
                    String dateFormat = getPropertyValue(PropertyId.DATE_FORMAT.getPropertyId());
                    if (BaseMethods.isNullOrEmptyString(dateFormat)) {
                        dateFormat = (BaseMethods.getAppProperty("dateformate_small"));
                    }
                    selectedData.setValue(BaseMethods.convertToDateString(endDate.getTime(), dateFormat));
                    myCalendar.setTime(endDate.getTime());
                }
            } catch (ParseException e) {
                // Any unparsable bound clears both, so the picker gets no range from this widget.
                startDate = null;
                endDate = null;
            }
        }

        int pickerBackgroundColor;
        String pickerBgColor = getPropertyValue(PropertyId.BG_COLOR.getPropertyId());
        // Sets the picker background color
        if (!BaseMethods.isNullOrEmptyString(pickerBgColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, which
            // would stop the view from being built.
            pickerBackgroundColor = Color.parseColor(pickerBgColor);
        } else {
            // Sets default value for picker background
            pickerBackgroundColor = Color.parseColor("#ffffff");
        }

        TimePickerBuilder pickerBuilder = new TimePickerBuilder(context, 4, false, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The confirm listener writes the picked date into selectedData through
                // onTimeSelected.
                onTimeSelected(date, myCalendar);
            }
        });
        // Sets property for picker as non dismissible
        pickerBuilder.b(false);
        // Sets the list for month names
        pickerBuilder.h(BaseMethodsFL.getLocalizedMonthList(context));
        // Sets the picker background color
        pickerBuilder.c(pickerBackgroundColor);
        // Sets the color for the divider lines
        pickerBuilder.e(pickerBackgroundColor);
        // Sets the visible items count in picker
        pickerBuilder.t(5);
        // Sets the picker to non-cyclic
        pickerBuilder.k(false);
        // Sets the line space in the columns
        pickerBuilder.g(2.0F);
        // Sets the title to not visible
        pickerBuilder.i(false);
        // Sets which columns are shown (year, month, day)
        pickerBuilder.s(new boolean[]{isYearVisible, isMonthVisible, isDayVisible, false, false, false, false});
        // Sets the selectable date range
        pickerBuilder.l(startDate, endDate);
        // Sets the initially selected date
        pickerBuilder.d(myCalendar);
        // Sets the center text size
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TEXT_SIZE_CENTER.getPropertyId())))
            pickerBuilder.o(Integer.parseInt(getPropertyValue(PropertyId.TEXT_SIZE_CENTER.getPropertyId())));
        // Sets the outer text size
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TEXT_SIZE_OUTER.getPropertyId())))
            pickerBuilder.p(Integer.parseInt(getPropertyValue(PropertyId.TEXT_SIZE_OUTER.getPropertyId())));
        // Sets the text color for center text
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TEXT_COLOR_CENTER.getPropertyId())))
            pickerBuilder.m(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR_CENTER.getPropertyId())));
        // Sets the text color for outer text
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TEXT_COLOR_OUTER.getPropertyId())))
            pickerBuilder.n(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR_OUTER.getPropertyId())));
        // Sets the text alignment of the columns
        pickerBuilder.f(getGravityList(PropertyId.COL_TEXT_ALIGNMENT.getPropertyId()));
        // Notifies the data changed callback while the selection is scrolled
        pickerBuilder.r(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // Scroll changes update selectedData only while a callback is registered; without
                // one, selectedData changes only on confirm.
                if (dataChangedCallback != null) {
                    onTimeSelected(date, myCalendar);
                    // Passes the current selectedData instance, which the next scroll replaces
                    // with a new pair.
                    dataChangedCallback.onDataChanged(selectedData);
                }
            }
        });
        // Builds and shows the picker, then returns its content view
        pvTime = pickerBuilder.a();
        pvTime.H();
        return (pvTime.m());
    }

    @Override
    public void setAdapter() {
        // Does nothing until a date has been selected or stored, because loadData needs
        // selectedData.
        if (selectedData != null) {
            loadData();
            pvTime.C();
        }
    }

    /**
     * May be set before or after the picker is built, since the scroll listener reads this field
     * on each change.
     */
    public void setDataChangedCallback(DataChangedCallback dataChangedCallback) {
        this.dataChangedCallback = dataChangedCallback;
    }

    /**
     * Sets the DOB validation year
     *
     * @param highestAcceptableAge - an integer switch with -1 value
     */
    public void setEndYear(String highestAcceptableAge) {
        // Only the value "-1" has an effect. Empty input returns early, and any other value is
        // ignored.
        if (BaseMethods.isNullOrEmptyString(highestAcceptableAge))
            return;
        if (DOB_END_YEAR.equals(highestAcceptableAge)) {
            Calendar endDate = Calendar.getInstance();
            @SuppressLint("SimpleDateFormat") final SimpleDateFormat sdf = new SimpleDateFormat(DB_DATE_FORMAT, BaseConstants.Values.LOCALE);
            // With "-1" this is the previous year, so for a current year N the parsed string is
            // "12/31/" followed by N-1.
            int nextYear = endDate.get(Calendar.YEAR) + Integer.parseInt(highestAcceptableAge);
            endDate = Calendar.getInstance();
            String endDateString = LAST_YEAR_LAST_DAY + nextYear;
            try {
                // If parsing fails, the bound stays at the current time set just above.
                endDate.setTime(sdf.parse(endDateString));
            } catch (ParseException e) {
                BaseMethods.debugLogE(MultiColumnSelectorWidget.class.getSimpleName(), e.getMessage());
            }
            pvTime.n().y = endDate;
            pvTime.C();
        }
    }

    /**
     * Ignores null and keeps the earlier selection. Otherwise it shows the given pair, parsed with
     * DATE_FORMAT or the app default format.
     */
    public void setSelectedDate(KeyValuePair selectedDob) {
        if (selectedDob != null) {
            selectedData = selectedDob;
            loadData();
        }
    }

    @Override
    public void setSelectedValue() {
        // When nothing is chosen, today becomes the selection. The value uses the display format;
        // the key uses REQUEST_DATE_FORMAT when configured, else the display format, unlike
        // onTimeSelected, which falls back to SELECTED_DATE_KEY.
        if (selectedData == null) {
            String dateFormat = getPropertyValue(PropertyId.DATE_FORMAT.getPropertyId());
            if (BaseMethods.isNullOrEmptyString(dateFormat)) {

                dateFormat = (BaseMethods.getAppProperty("dateformate_small"));
            }
            selectedData = new KeyValuePair();
            if (isPropertyConfigured(PropertyId.REQUEST_DATE_FORMAT.getPropertyId())) {
                String requestDateFormat = getWidgetProperties().get(PropertyId.REQUEST_DATE_FORMAT.getPropertyId());
                selectedData.setKey(BaseMethods.convertToDateString(new Date(), requestDateFormat));
            } else
                selectedData.setKey(BaseMethods.convertToDateString(new Date(), dateFormat));

            selectedData.setValue(BaseMethods.convertToDateString(new Date(), dateFormat));
        }
        pvTime.A();
    }

    /**
     * Sets the selected date using the given date format
     *
     * @param selectedDob - An KeyValuePair for selected date
     */
    public void setSelectedDate(KeyValuePair selectedDob, String dateFormat) {
        if (selectedDob != null) {
            selectedData = selectedDob;
            loadData(dateFormat);
        }
    }

    /**
     * Sets the date on the date picker using provided date format
     *
     * @param pickerFormat - Date Format string
     */
    private void loadData(String pickerFormat) {
        Calendar stringToDate = validateRangeForDOBAndExpiry(pickerFormat);
        pvTime.B(stringToDate);
    }
}
