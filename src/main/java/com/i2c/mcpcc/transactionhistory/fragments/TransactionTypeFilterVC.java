/*
 * Shows a single selector for transaction type. It requests the list from the data source named by
 * the widget's DATA_SOURCE property, without showing a progress dialog. It preselects the
 * TRANSACTION_TYPE pair stored in the container and stores each non-null choice back under that
 * key.
 */
package com.i2c.mcpcc.transactionhistory.fragments;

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
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.selector.SelectorDataController;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransactionTypeFilterVC extends BaseFragment implements DataFetcherCallback,
        DataSelectorCallback {

    private BaseWidgetView selectorWidget;
    /**
     * The stored type pair passed to the selector as its preselection; it stays null when nothing
     * is stored.
     */
    private KeyValuePair selectedData;

    public TransactionTypeFilterVC() {
        this.vc_id = TransactionTypeFilterVC.class.getSimpleName();
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        // appWidgetsProperties is assigned on a background thread once the database lookup for
        // this vc_id finishes.
        executorService.execute(() -> appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMap(vc_id));

    }

    public void getSelectedData() {
        Object data = containerCallback.getData(FilterTypes.TRANSACTION_TYPE.getValue());
        if (data != null) {
            selectedData = (KeyValuePair) data;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectorWidget = this.contentView.findViewById(R.id.selector);
        // The selector must be bound before this request, because onDataFetched fills that widget.
        SelectorDataController.getInstance().getData(activity, selectorWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()), this);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.filter_selector_type, container, false);
        return contentView;
    }

    @Override
    public void onDataFetched(List<KeyValuePair> data) {
        // Reads the stored type before the list is set, so the earlier choice comes up
        // preselected.
        getSelectedData();
        ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setDataList(this, data, selectedData);
    }

    @Override
    public void onDataSelected(KeyValuePair data) {
        // A null selection leaves the stored filter unchanged; otherwise a new pair with the same
        // key and value replaces it.
        if (data != null) {
            KeyValuePair dat = new KeyValuePair();
            dat.setKey(data.getKey());
            dat.setValue(data.getValue());
            containerCallback.addData(FilterTypes.TRANSACTION_TYPE.getValue(), dat);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
