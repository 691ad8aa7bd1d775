/*
 * Lets the user pick a transfer type from a selector widget and stores the choice in shared
 * container data under the TRANSFER_TYPE key. After the view is inflated, onActivityCreated reads
 * the widget's data-source property and asks SelectorDataController to load the options. The
 * controller calls back into onDataFetched, which hands the list and any previously stored choice
 * to the widget. The widget then calls back into onDataSelected, which writes the choice back to
 * the container.
 */
package com.i2c.mcpcc.trasnferhistory.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.TransferHistoryFilterTypes;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.SelectorDataController;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;

public class TransferHistoryTypeFilterVC extends BaseFragment implements DataFetcherCallback, DataSelectorCallback {

    /**
     * Wrapper around the selector view. It is set in onActivityCreated and used again when the
     * options arrive.
     */
    private BaseWidgetView selectorWidget;
    /**
     * Last choice read from the container. It keeps its earlier value when the container has
     * nothing stored under the key.
     */
    private KeyValuePair selectedData;



    /**
     * Reads the stored transfer-type choice, if any, so the selector can open with it already
     * marked. A null result leaves the field unchanged rather than clearing it.
     */
    public void getSelectedData() {
        Object keyValuePair = containerCallback.getData(TransferHistoryFilterTypes.TRANSFER_TYPE.getValue());
        if (keyValuePair != null) {
            selectedData = (KeyValuePair) keyValuePair;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // contentView must already have been inflated by onCreateView, so this lookup depends on
        // that lifecycle order.
        selectorWidget = (BaseWidgetView) contentView.findViewById(R.id.selector);
        String dataSource = selectorWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId());
        SelectorDataController.getInstance().getData(activity, dataSource, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The id is assigned before the super call, so it is already in place when
        // BaseFragment.onCreate runs.
        vc_id = TransferHistoryTypeFilterVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.filter_selector_type, container, false);
        return contentView;
    }

    @Override
    public void onDataFetched(List<KeyValuePair> list) {
        // The stored choice is refreshed just before the list is bound, so the widget gets the
        // current selection and not a stale one.
        getSelectedData();
        ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setDataList(this, list, selectedData);
    }

    @Override
    public void onDataSelected(KeyValuePair keyValuePair) {
        if (keyValuePair != null) {
            // A fresh pair holding only the key and value is stored, so the container never shares
            // the widget's own instance. A null selection writes nothing.
            KeyValuePair keyValuePair1 = new KeyValuePair();
            keyValuePair1.setKey(keyValuePair.getKey());
            keyValuePair1.setValue(keyValuePair.getValue());
            containerCallback.addData(TransferHistoryFilterTypes.TRANSFER_TYPE.getValue(), keyValuePair1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
