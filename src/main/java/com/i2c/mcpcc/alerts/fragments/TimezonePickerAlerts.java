/*
 * Shows a selectable list of time zones and keeps the user's choice in data shared through
 * containerCallback under the FilterTypes.TIMEZONE_PICKER key. onCreateView inflates contentView.
 * onActivityCreated then finds the selector widget in it, shows a progress dialog and asks
 * SelectorDataController for entries from the widget's data-source property, with this fragment as
 * the callback. onDataFetched closes the dialog and hands the list and any earlier choice to the
 * widget, and onDataSelected writes each new choice back under the same key.
 */
package com.i2c.mcpcc.alerts.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.FilterTypes;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.SelectorDataController;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;

public class TimezonePickerAlerts extends BaseFragment implements DataFetcherCallback, DataSelectorCallback {

    private KeyValuePair selectedData;
    private BaseWidgetView selectorWidget;


    /**
     * A null lookup leaves the field as it was, which is null on first use; a stored value of any
     * type other than KeyValuePair makes the cast throw ClassCastException.
     */
    public void getSelectedData() {
        Object data = containerCallback.getData(FilterTypes.TIMEZONE_PICKER.getValue());
        if (data != null) selectedData = (KeyValuePair) data;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        selectorWidget = contentView.findViewById(R.id.selector);
        showProgressDialog();
        SelectorDataController.getInstance().getData(activity, selectorWidget.getWidgetView()
                .getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()), this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so that call already sees this class's simple name in
        // vc_id.
        vc_id = TimezonePickerAlerts.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.alert_timezone_picker, container, false);
        return contentView;
    }

    @Override
    public void onDataFetched(List<KeyValuePair> cardExpiryList) {
        hideProgressDialog();
        getSelectedData();
        // set the list and show it.
        ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setDataList(this, cardExpiryList, selectedData);

    }

    @Override
    public void onDataSelected(KeyValuePair data) {
        if (data != null) {
            // Only key and value are copied into a new object before it is stored. This local
            // shadows the field, so the field changes only on the next getSelectedData call. A
            // null selection leaves the stored value untouched.
            KeyValuePair selectedData = new KeyValuePair();
            selectedData.setKey(data.getKey());
            selectedData.setValue(data.getValue());
            containerCallback.addData(FilterTypes.TIMEZONE_PICKER.getValue(), selectedData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
