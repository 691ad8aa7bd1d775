/*
 * Shows a selector of bank entries for the payment activity filter and keeps the chosen bank in
 * the shared container. When the activity is created, it shows a progress dialog and asks
 * SelectorDataController for the list named by the widget's DATA_SOURCE property. The fetch
 * callback hides the dialog, reads any earlier bank choice from the container and passes both to
 * the selector widget as its list and preselection. A choice made in the widget returns through
 * onDataSelected and is stored in the container under the PAYMENT_BANK key.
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

public class PaymentActivityBankFilterVC extends BaseFragment implements DataFetcherCallback, DataSelectorCallback {
    private KeyValuePair selectedData;
    private BaseWidgetView selectorWidget;

    public void fetchSelectedData() {
        // The cast assumes whatever is stored under the PAYMENT_BANK key is a KeyValuePair.
        Object data = containerCallback.getData(PaymentActivityFilterTypes.PAYMENT_BANK.getValue());
        // If the container has nothing stored, selectedData keeps its previous value, which is
        // null on a first visit.
        if (data != null) {
            selectedData = (KeyValuePair) data;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookup needs contentView, which onCreateView inflates earlier in the fragment
        // lifecycle.
        selectorWidget = contentView.findViewById(R.id.selector);
        showProgressDialog();
        SelectorDataController.getInstance().getData(activity, selectorWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()), this);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = PaymentActivityBankFilterVC.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.filter_selector_type, container, false);
        return contentView;
    }

    @Override
    public void onDataFetched(List<KeyValuePair> dataList) {
        hideProgressDialog();
        // Reading the stored choice only after the fetch completes means the widget is preselected
        // with the latest value in the container.
        fetchSelectedData();
        ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setDataList(this, dataList, selectedData);
    }

    @Override
    public void onDataSelected(KeyValuePair keyValuePair) {
        if (keyValuePair != null) {
            // Key and value are copied into a new pair rather than storing the widget's object. A
            // null selection leaves the stored filter as it was.
            KeyValuePair keyValuePairObj = new KeyValuePair();
            keyValuePairObj.setKey(keyValuePair.getKey());
            keyValuePairObj.setValue(keyValuePair.getValue());
            containerCallback.addData(PaymentActivityFilterTypes.PAYMENT_BANK.getValue(), keyValuePairObj);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
