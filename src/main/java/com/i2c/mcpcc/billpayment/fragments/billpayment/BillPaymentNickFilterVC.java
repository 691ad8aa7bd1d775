/*
 * A slider page for entering a nickname filter. Once the view exists it binds the input and
 * pre-fills it from the cache manager's widget data under the NICK_NAME key when that entry is
 * non-empty. getInputData pushes non-empty text into the hosting container through
 * containerCallback.addData, and the data-fetch callback only hides the progress dialog.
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

public class BillPaymentNickFilterVC extends BaseFragment implements DataFetcherCallback {

    /**
     * Bound in onActivityCreated and null before then, which getInputData checks.
     */
    private AbstractInputWidget nickWdgt;

    public void getInputData() {
        // Empty input is skipped, so clearing the field leaves any earlier nickname in the
        // container's map.
        if (nickWdgt != null && !BaseMethods.isNullOrEmptyString(nickWdgt.getText())) {
            containerCallback.addData(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue(), String.valueOf(nickWdgt.getText()));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The input id comes from com.i2c.mobile.R, while the layout in onCreateView comes from
        // the app module's R.
        this.nickWdgt = (AbstractInputWidget) ((BaseWidgetView) this.contentView.findViewById(R.id.input)).getWidgetView();
        // Pre-fills only when a cache manager exists and its NICK_NAME entry is present and
        // non-empty.
        if (AppManager.getCacheManager() != null && AppManager.getCacheManager().getWidgetData().containsKey(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue())
                && !BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getWidgetData().get(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue()))) {
            nickWdgt.setText(AppManager.getCacheManager().getWidgetData().get(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue()));
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is set to the class's simple name before the superclass onCreate runs.
        vc_id = BillPaymentNickFilterVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(com.i2c.mcpcc.lascoV32.R.layout.bill_payment_input_filter, container, false);
        return contentView;
    }

    /**
     * The fetched list is ignored; only the progress dialog is closed.
     */
    @Override
    public void onDataFetched(List<KeyValuePair> data) {
        // Hide Progress Dialog
        this.hideProgressDialog();
    }
}
