/*
 * Shows a single amount input for filtering bill payments and moves its value between the cache
 * and the hosting container. onCreateView keeps the inflated layout in contentView, which
 * onActivityCreated then searches for the input widget. That widget is prefilled from the cache
 * manager's widget data under the AMOUNT key. When the container calls getInputData, the typed
 * text is passed back under the same key. A finished data fetch only hides the progress dialog.
 */
package com.i2c.mcpcc.billpayment.fragments.billpayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mobile.R;
import com.i2c.mobile.base.enums.BillPaymentEnums;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractInputWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;

public class BilPaymentAmountFilterVC extends BaseFragment implements DataFetcherCallback {
    private AbstractInputWidget amountField;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the identifier is already set when the base class's
        // onCreate runs.
        this.vc_id = BilPaymentAmountFilterVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the app-specific R class, while the widget id looked up later
        // comes from the base R class.
        return contentView = inflater.inflate(com.i2c.mcpcc.lascoV32.R.layout.bill_payment_input_filter, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        BaseWidgetView widgetView = contentView.findViewById(R.id.input);
        amountField = (AbstractInputWidget) widgetView.getWidgetView();
        // Prefills only when a cache manager exists and the AMOUNT entry is both present and
        // non-empty; otherwise the field keeps its inflated default.
        if (AppManager.getCacheManager() != null && AppManager.getCacheManager().getWidgetData().containsKey(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue()) &&
                !BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getWidgetData().get(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue()))) {
            amountField.setText(AppManager.getCacheManager().getWidgetData().get(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue()));
        }
    }

    public void getInputData() {
        // The null check covers calls made before onActivityCreated has run. An empty field adds
        // no entry at all, rather than an empty string.
        if (amountField != null && !BaseMethods.isNullOrEmptyString(amountField.getText())) {
            containerCallback.addData(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue(), String.valueOf(amountField.getText()));
        }
    }

    @Override
    public void onDataFetched(List<KeyValuePair> mDataList) {
        hideProgressDialog();
    }
}
