/*
 * Combines two child selectors, found by tag after the container draws its children, into one
 * date-time picker. Reading joins the date pair and the time pair with a single space. Writing
 * splits one combined pair into a date-only pair and a time-only pair, converting with the request
 * and display formats of both children. The children are looked up only in drawDynamicChildsVC, so
 * the other methods act on nothing until it has run, and a missing or differently typed child is
 * skipped.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;

import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataChangedCallback;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

/**
 * Date Time selector widget merges date selector widget and time selector widget on one screen
 */
public class DateTimeWidget extends ContainerWidget {

    /**
     * Date selector widget tag to find date selector widget from parent VC
     */
    private static final String TAG_DATE_SELECTOR_WGT = "1";
    /**
     * Time selector widget tag to find time selector widget from parent VC
     */
    private static final String TAG_TIME_SELECTOR_WGT = "2";
    /**
     * Base widget view instance
     */
    BaseWidgetView dateSelectorWgt, timeSelectorWgt;
    /**
     * Data changed callback instance
     */
    DataChangedCallback dataChangedCallback;

    /**
     * Constructor
     */
    public DateTimeWidget(Context context, Map<String, String> wgtProperties, BaseFragment parentFragment) {
        super(context, wgtProperties, parentFragment);
    }


    /**
     * Draw child widgets and find date and time selectors by their tags
     */
    @Override
    public void drawDynamicChildsVC() {
        // The container's own drawing runs before the tag lookups, so the lookups search
        // containerView as that step leaves it.
        super.drawDynamicChildsVC();

        // findViewWithTag returns null when no view carries tag "1"; every other method then
        // treats the date part as absent.
        dateSelectorWgt = containerView.findViewWithTag(TAG_DATE_SELECTOR_WGT);
        // Tag "2" is handled the same way: no match means the time part is absent.
        timeSelectorWgt = containerView.findViewWithTag(TAG_TIME_SELECTOR_WGT);
    }

    /**
     * Fetch selected date and time value from date and time selector widgets
     */
    public KeyValuePair getSelectedData() {
        // Stays null when the date child is missing or is not a MultiColumnSelectorWidget.
        KeyValuePair selectedDate = null;
        // Fetch selected date value from date selector widget
        if (dateSelectorWgt != null && dateSelectorWgt.getWidgetView() instanceof MultiColumnSelectorWidget) {
            ((MultiColumnSelectorWidget) dateSelectorWgt.getWidgetView()).setSelectedValue();
            // setSelectedValue runs on the child before selectedData is read, so any update it
            // makes is included.
            selectedDate = ((MultiColumnSelectorWidget) dateSelectorWgt.getWidgetView()).selectedData;

        }

        // Stays null when the time child is missing or is not a TimeSelectorWidget.
        KeyValuePair selectedTime = null;
        // Fetch selected time value from time selector widget
        if (timeSelectorWgt != null && timeSelectorWgt.getWidgetView() instanceof TimeSelectorWidget) {
            ((TimeSelectorWidget) timeSelectorWgt.getWidgetView()).setSelectedValue();
            selectedTime = ((TimeSelectorWidget) timeSelectorWgt.getWidgetView()).selectedData;

        }
        // If only one part has a value, that part's pair is returned unchanged, and if both are
        // null the result is null.
        if(selectedTime==null){
            return selectedDate;
        }else if(selectedDate==null){
            return selectedTime;
        }else{
            // Example: date pair (k1, v1) and time pair (k2, v2) give the pair ("k1 k2", "v1 v2").
            KeyValuePair kvPair = new KeyValuePair();
            kvPair.setKey(selectedDate.getKey() + " " + selectedTime.getKey());
            kvPair.setValue(selectedDate.getValue() + " " + selectedTime.getValue());
            return kvPair;
        }

    }

    /**
     * Register callback to update selected value
     */
    public void setDataChangedCallback(DataChangedCallback dataChangedCallback) {
        // The callback is forwarded only to children present at this moment, so a callback
        // registered before drawDynamicChildsVC reaches neither selector.
        this.dataChangedCallback = dataChangedCallback;
        if(dateSelectorWgt!=null && dateSelectorWgt.getWidgetView() instanceof MultiColumnSelectorWidget){
            ((MultiColumnSelectorWidget) dateSelectorWgt.getWidgetView()).setDataChangedCallback(dataChangedCallback);
        }
        if(timeSelectorWgt!=null && timeSelectorWgt.getWidgetView() instanceof TimeSelectorWidget){
            ((TimeSelectorWidget) timeSelectorWgt.getWidgetView()).setDataChangedCallback(dataChangedCallback);
        }
    }

    /**
     * Set selected value for both date and time from a combined date time key value pair
     */
    public void setSelectedDateTime(KeyValuePair kvPair) {
        // A null pair leaves both selections unchanged.
        if(kvPair==null){
            return;
        }
        if (dateSelectorWgt != null && dateSelectorWgt.getWidgetView() instanceof MultiColumnSelectorWidget) {
            // Without a time child, the pair is passed to the date selector with no format
            // conversion.
            if(timeSelectorWgt==null){
                ((MultiColumnSelectorWidget) dateSelectorWgt.getWidgetView()).setSelectedDate(kvPair);
            }else {
                // The key is parsed with the pattern "request date format + space + request time
                // format" and re-emitted with the request date format only. The value is handled
                // the same way with the display formats, so each part keeps just the date half.
                KeyValuePair dtKV = new KeyValuePair();
                String sourceDataFormat = dateSelectorWgt.getWidgetView().getPropertyValue(PropertyId.REQUEST_DATE_FORMAT.getPropertyId()) + " " +
                        timeSelectorWgt.getWidgetView().getPropertyValue(PropertyId.REQUEST_TIME_FORMAT.getPropertyId());
                String destDataFormat = dateSelectorWgt.getWidgetView().getPropertyValue(PropertyId.DATE_FORMAT.getPropertyId()) + " " +
                        timeSelectorWgt.getWidgetView().getPropertyValue(PropertyId.TIME_FORMAT.getPropertyId());
                dtKV.setKey(BaseMethods.convertDate(kvPair.getKey(), sourceDataFormat,
                        dateSelectorWgt.getWidgetView().getPropertyValue(PropertyId.REQUEST_DATE_FORMAT.getPropertyId())));
                dtKV.setValue(BaseMethods.convertDate(kvPair.getValue(), destDataFormat,
                        dateSelectorWgt.getWidgetView().getPropertyValue(PropertyId.DATE_FORMAT.getPropertyId())));
                ((MultiColumnSelectorWidget) dateSelectorWgt.getWidgetView()).setSelectedDate(dtKV);
            }
        }
        // This branch runs independently of the date branch, so one combined pair sets both
        // children.
        if (timeSelectorWgt != null && timeSelectorWgt.getWidgetView() instanceof TimeSelectorWidget) {
            // Without a date child, the pair is passed to the time selector with no format
            // conversion.
            if(dateSelectorWgt==null){
                ((TimeSelectorWidget) timeSelectorWgt.getWidgetView()).setSelectedTime(kvPair);
            }else {
                // This mirrors the date branch, but the output formats are the request time format
                // for the key and TIME_FORMAT for the value, keeping just the time half.
                KeyValuePair dtKV = new KeyValuePair();
                String sourceDataFormat = dateSelectorWgt.getWidgetView().getPropertyValue(PropertyId.REQUEST_DATE_FORMAT.getPropertyId()) + " " +
                        timeSelectorWgt.getWidgetView().getPropertyValue(PropertyId.REQUEST_TIME_FORMAT.getPropertyId());
                String destDataFormat = dateSelectorWgt.getWidgetView().getPropertyValue(PropertyId.DATE_FORMAT.getPropertyId()) + " " +
                        timeSelectorWgt.getWidgetView().getPropertyValue(PropertyId.TIME_FORMAT.getPropertyId());
                dtKV.setKey(BaseMethods.convertDate(kvPair.getKey(), sourceDataFormat,
                        timeSelectorWgt.getWidgetView().getPropertyValue(PropertyId.REQUEST_TIME_FORMAT.getPropertyId())));
                dtKV.setValue(BaseMethods.convertDate(kvPair.getValue(), destDataFormat,
                        timeSelectorWgt.getWidgetView().getPropertyValue(PropertyId.TIME_FORMAT.getPropertyId())));
                ((TimeSelectorWidget) timeSelectorWgt.getWidgetView()).setSelectedTime(dtKV);
            }
        }
    }

}
