/*
 * Lets the user pick a payment status as a bill payment filter, keeping the choice in the hosting
 * container. onActivityCreated shows a progress dialog and asks SelectorDataController for the
 * list named by the widget's DATA_SOURCE property, with this fragment as the callback.
 * onDataFetched hides the dialog, reads any status already stored in the container and hands the
 * list and that preselection to the selector widget. The widget reports a pick through
 * onDataSelected, which stores it under the PAYMENT_STATUS key for getSelectedData to read back
 * the next time the list is bound.
 */
package com.i2c.mcpcc.billpayment.fragments.billpayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.BillPaymentEnums;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.SelectorDataController;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;

public class BilPaymentStatusFilterVC extends BaseFragment implements DataFetcherCallback, DataSelectorCallback {

    private BaseWidgetView selectorWidget;
    private KeyValuePair selectedData;

    public BilPaymentStatusFilterVC() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.vc_id = BilPaymentStatusFilterVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.bill_payment_status_filter, container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Must be assigned before the fetch starts, because onDataFetched casts this widget's
        // view.
        selectorWidget = contentView.findViewById(R.id.selector);
        // The dialog stays up until onDataFetched hides it.
        showProgressDialog();
        SelectorDataController.getInstance().getData(activity, selectorWidget.getWidgetView().
                getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()), this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDataFetched(List<KeyValuePair> mDataList) {
        hideProgressDialog();
        // Refreshes selectedData before binding, so a stored status appears preselected. When
        // nothing is stored, the previous value is kept, which is null on first load.
        getSelectedData();
        ((AbstractSelectorWidget) selectorWidget.getWidgetView()).
                setDataList(this, mDataList, selectedData);
    }

    public void getSelectedData() {
        Object data = containerCallback.getData(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue());
        if (data != null) {
            // The cast relies on the PAYMENT_STATUS entry being a KeyValuePair, which
            // onDataSelected guarantees for its own writes.
            selectedData = (KeyValuePair) data;
        }
    }

    @Override
    public void onDataSelected(KeyValuePair mSelectedData) {
        // A null selection leaves the stored filter unchanged.
        if (mSelectedData != null) {
            // Only the key and value are copied into a new pair, so the container holds its own
            // object rather than the widget's selected instance.
            KeyValuePair filterParam = new KeyValuePair();
            filterParam.setKey(mSelectedData.getKey());
            filterParam.setValue(mSelectedData.getValue());
            containerCallback.addData(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue(), filterParam);
        }
    }
}
