/*
 * Shipping dialog whose content is built by the base DynamicDialog from the given layout and this
 * id. Text changes are ignored, and only a click on the widget with id "5" closes it.
 */
package com.i2c.mcpcc.orderSupplementry.fragments;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class OrderSuppCardShippingDialog extends DynamicDialog implements DialogCallback {

    private static final String TAG_CONTINUE_BUTTON = "5";

    public OrderSuppCardShippingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onTextChange(String viewText) {
    }

    @Override
    public void onButtonClick(String widgetId, String viewText) {
        // Clicks from any other widget leave the dialog open.
        if (TAG_CONTINUE_BUTTON.equals(widgetId)) {
            dismiss();
        }
    }

    @Override
    protected String getVcId() {
        return OrderSuppCardShippingDialog.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_order_supp_shipping_dialog;
    }
}
