/*
 * Shows a single message in a dynamic dialog. After the base update, the message widget's plain
 * string is set to its own configured message-label property and rendered, and any button click
 * dismisses the dialog.
 */
package com.i2c.mobile.base.fragment;

import android.content.Context;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.WebKitWidget;

public class CheckScannerInfoDialogue extends DynamicDialog implements DialogCallback, DialogListener {

    public CheckScannerInfoDialogue(Context context, DialogListener dialogListener) {
        super(context);
        this.dialogListener = dialogListener;
    }

    private static final String widgetTag = "3";

    @Override
    protected String getVcId() {
        // The id follows the class name, so renaming the class changes it.
        return CheckScannerInfoDialogue.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // Assumes a view tagged "3" exists and wraps a WebKitWidget. Otherwise this throws a
        // NullPointerException or ClassCastException.
        WebKitWidget text = (WebKitWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(widgetTag)).getWidgetView();
        text.setPlainString(text.getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()));
        text.setView();
    }

    @Override
    public void onTextChange(String text) {
    }

    @Override
    public void onButtonClick(String btnTag, String null1) {
        // Every button tag dismisses the dialog the same way.
        dismiss();
    }

    @Override
    public void onDialogDismissed() {

    }
}
