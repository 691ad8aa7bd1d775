/*
 * Shows one filter page listing transaction-activity choices inside the filter dialog. When its
 * view is ready, it asks SelectorDataController for the list named by the selector widget's
 * data-source property. When the list arrives, it reads the current choice from the container's
 * shared map and preselects it. Each user choice is written back to that map under the
 * TRANSACTION_ACTIVITY key. containerCallback must be set before the data arrives and before a
 * selection is made.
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
import java.util.concurrent.Executors;

public class TransactionActivityFilterVC extends BaseFragment implements DataFetcherCallback, DataSelectorCallback {


    private BaseWidgetView selectorWidget;
    /**
     * Last choice read from the container, passed to the selector so it is preselected.
     */
    private KeyValuePair selectedData;

    public TransactionActivityFilterVC() {
        vc_id = TransactionActivityFilterVC.class.getSimpleName();
        // The property map loads on a new single-thread executor, and the constructor returns
        // without waiting for it.
        Executors.newSingleThreadExecutor().execute(() -> appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMap(vc_id));
    }

    public void getSelectedData() {
        // When nothing is stored, any earlier selectedData is kept; a stored value must be a
        // KeyValuePair or the cast fails.
        Object object = containerCallback.getData(FilterTypes.TRANSACTION_ACTIVITY.getValue());
        if (object != null) {
            selectedData = (KeyValuePair) object;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectorWidget = contentView.findViewById(R.id.selector);
        // The data-source property of the selector widget names the list to fetch; the result
        // comes back through onDataFetched.
        SelectorDataController.getInstance().getData(activity, selectorWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()), this);
    }


    @Override
    public void onDataFetched(List<KeyValuePair> dataList) {
        // The stored choice is re-read just before filling the list, so a value set on another
        // page since creation is preselected.
        getSelectedData();
        ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setDataList(this, dataList, selectedData);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.filter_selector_type, container, false);
        return (contentView);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDataSelected(KeyValuePair keyValuePair) {
        // A null selection is ignored and leaves the earlier stored value. A new pair with the
        // same key and value is stored, so the map entry is a separate object from the widget's
        // list item.
        if (keyValuePair != null) {
            KeyValuePair tempKey = new KeyValuePair();
            tempKey.setKey(keyValuePair.getKey());
            tempKey.setValue(keyValuePair.getValue());
            containerCallback.addData(FilterTypes.TRANSACTION_ACTIVITY.getValue(), tempKey);
        }
    }

}
