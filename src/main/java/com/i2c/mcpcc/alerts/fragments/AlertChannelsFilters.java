/*
 * Shows a selector list whose options come from an asynchronous fetch and whose choice is shared
 * through the container under the key "alertHistoryReq.selectedChannelList". Once the activity
 * exists, it shows progress and asks SelectorDataController for the list named by the widget's
 * data source property. When the list arrives, it hides progress, reads any earlier choice from
 * the container and passes it to the widget with the list. Each new choice is written back under
 * the same key.
 */
package com.i2c.mcpcc.alerts.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.SelectorDataController;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;

public class AlertChannelsFilters extends BaseFragment implements DataFetcherCallback, DataSelectorCallback {

    private BaseWidgetView selectorWidget;
    private KeyValuePair selectedData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = AlertChannelsFilters.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * Leaves selectedData unchanged when the container has nothing stored, so an earlier value
     * stays. A stored value must be a KeyValuePair or the cast throws.
     */
    public void getSelectedData() {
        Object obj = containerCallback.getData("alertHistoryReq.selectedChannelList");
        if (obj != null) {
            selectedData = (KeyValuePair) obj;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectorWidget = ((BaseWidgetView) contentView.findViewById(R.id.selector));
        showProgressDialog();
        SelectorDataController.getInstance().getData(activity, selectorWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()), this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.filter_selector_type, container, false);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDataFetched(List<KeyValuePair> list) {
        hideProgressDialog();
        getSelectedData();
        ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setDataList(this, list, selectedData);

    }

    @Override
    public void onDataSelected(KeyValuePair keyValuePair) {
        // A null selection is ignored and the stored choice stays. Otherwise a new pair with the
        // same key and value is stored, so the container holds its own object rather than the
        // widget's.
        if (keyValuePair != null) {
            KeyValuePair tempKeyValuePair = new KeyValuePair();
            tempKeyValuePair.setKey(keyValuePair.getKey());
            tempKeyValuePair.setValue(keyValuePair.getValue());
            containerCallback.addData("alertHistoryReq.selectedChannelList", tempKeyValuePair);
        }
    }
}
