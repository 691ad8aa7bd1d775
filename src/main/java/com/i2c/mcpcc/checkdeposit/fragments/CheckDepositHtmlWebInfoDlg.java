/*
 * Shows a dialog whose message is HTML, drawn in a web widget inside the generic error dialog
 * layout. After the base class refreshes the UI, the tagged widget's own message property is
 * pushed back into it as content, and any button press simply closes the dialog.
 */
package com.i2c.mcpcc.checkdeposit.fragments;

import android.content.Context;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.WebKitWidget;

/**
 * Dialog that renders its message as HTML in a web widget.
 */
public class CheckDepositHtmlWebInfoDlg extends com.i2c.mobile.base.dialog.DynamicDialog implements DialogCallback, DialogListener {

    private static final String widgetTag = "3";

    public CheckDepositHtmlWebInfoDlg(Context context, DialogListener listener) {
        super(context);
        // The listener is stored in the inherited dialogListener field, not in a field of this
        // class.
        dialogListener = listener;
    }

    @Override
    protected String getVcId() {
        return CheckDepositHtmlWebInfoDlg.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }

    @Override
    public void onButtonClick(String id, String errorCode) {
        dismiss();
    }

    @Override
    public void onTextChange(String text) {

    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // Precondition: the form layout must hold a widget tagged with widgetTag whose view is a
        // WebKitWidget, or the lookup or the cast fails.
        BaseWidgetView widget = dynamicFormLayout.findViewWithTag(widgetTag);
        WebKitWidget view = (WebKitWidget) widget.getWidgetView();
        // The widget's LBL_MSG_ID property is read and set as its plain string, and setView then
        // redraws it with that content.
        view.setPlainString(view.getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()));
        view.setView();
    }
}
