/*
 * Shows a payment type list whose items are loaded from the data source named by the selector
 * widget's property, through SelectorDataController, while a progress dialog is up. When the data
 * arrives, the type already saved in the container is marked, and each new pick is copied into the
 * container under the PAYMENT_TYPE key.
 */
package com.i2c.mcpcc.creditpayment.paymentactivity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.PaymentActivityFilterTypes;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.SelectorDataController;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;

public class PaymentActivityTypeFilterVC extends BaseFragment implements DataFetcherCallback,
        DataSelectorCallback {

    private BaseWidgetView selectorWidget;
    /**
     * The type read from the container before the list is filled; null when none was saved.
     */
    private KeyValuePair selectedData;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = PaymentActivityTypeFilterVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.filter_selector_type, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectorWidget = contentView.findViewById(R.id.selector);
        showProgressDialog();

        // The result comes back through onDataFetched, which closes the dialog shown just before.
        SelectorDataController.getInstance().getData(activity,
                selectorWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()), this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDataFetched(List<KeyValuePair> dataItems) {
        hideProgressDialog();
        // The saved type is loaded before setDataList so it is passed in as the marked item.
        fetchSelectedData();
        ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setDataList(this, dataItems, selectedData);
    }

    @Override
    public void onDataSelected(KeyValuePair selectedData) {
        if (selectedData != null) {
            // Saves a copy holding the pick's key and value under PAYMENT_TYPE; a null pick leaves
            // the stored type unchanged.
            KeyValuePair data = new KeyValuePair();
            data.setKey(selectedData.getKey());
            data.setValue(selectedData.getValue());
            containerCallback.addData(PaymentActivityFilterTypes.PAYMENT_TYPE.getValue(), data);
        }
    }

    public void fetchSelectedData() {
        Object type = containerCallback.getData(PaymentActivityFilterTypes.PAYMENT_TYPE.getValue());
        if (type != null) {
            // Casts on the basis that onDataSelected is what writes a KeyValuePair under this key.
            selectedData = (KeyValuePair) type;
        }
    }
}
