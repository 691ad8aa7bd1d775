/*
 * Shows a dialog built from the generic error layout. Its web widget displays message 11834 from
 * the app message store, and any button click closes it.
 */
package com.i2c.mcpcc.directdeposit;

import android.content.Context;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.WebKitWidget;

public class DirectDepositInfoDialogue extends DynamicDialog implements DialogCallback, DialogListener {
    private final Context context;
    /**
     * Tag used to find, inside dynamicFormLayout, the widget whose inner view is a WebKitWidget.
     */
    private static final String widgetTag = "2";

    public DirectDepositInfoDialogue(Context context, DialogListener dialogListener) {
        super(context);
        this.context = context;
        // dialogListener is an inherited field, set here so the base dialog can report back to the
        // caller.
        this.dialogListener = dialogListener;
    }

    @Override
    protected String getVcId() {
        return DirectDepositInfoDialogue.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }

    @Override
    public void onButtonClick(String tag, String message) {
        // The tag is not checked, so every button closes the dialog.
        dismiss();
    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // Both casts require the tagged view to wrap a WebKitWidget; a missing tag makes
        // baseWidgetView null.
        BaseWidgetView baseWidgetView = dynamicFormLayout.findViewWithTag(widgetTag);
        ((WebKitWidget) baseWidgetView.getWidgetView()).setPlainString(BaseMethods.getMessages(context, "11834"));
        ((WebKitWidget) baseWidgetView.getWidgetView()).setView();
    }

    @Override
    public void onTextChange(String label) {

    }
}
