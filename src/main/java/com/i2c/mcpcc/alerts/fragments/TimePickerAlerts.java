/*
 * Hosts a time selector widget and shares it with its container: once the activity is created, the
 * widget is published under "dateRangeWidget", and when the container already holds a
 * "selectedTime" value, that KeyValuePair is shown as the current selection.
 */
package com.i2c.mcpcc.alerts.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.TimeSelectorWidget;

public class TimePickerAlerts extends BaseFragment {
    private TimeSelectorWidget selectorWidget;
    private KeyValuePair selectedData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is set before super.onCreate runs.
        vc_id = TimePickerAlerts.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.alert_time_picker, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectorWidget = (TimeSelectorWidget) ((BaseWidgetView) contentView.findViewById(R.id.selector)).getWidgetView();
        // Must follow the widget lookup, since getSelectedData uses selectorWidget.
        getSelectedData();
    }

    public void getSelectedData() {
        containerCallback.addData("dateRangeWidget", selectorWidget);
        Object data = containerCallback.getData("selectedTime");
        if (data != null) {
            // A non-null value is cast to KeyValuePair, so any other type throws here.
            selectedData = (KeyValuePair) data;
            selectorWidget.setSelectedTime(selectedData);
        }
    }
}
