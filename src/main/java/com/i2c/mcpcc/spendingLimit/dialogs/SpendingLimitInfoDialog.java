/*
 * Shows an informational dialog on the generic error layout with a title and a message supplied by
 * the caller. The constructor stores the two strings and the listener, updateUI copies each string
 * into the label with its tag, and any button dismisses the dialog.
 */
package com.i2c.mcpcc.spendingLimit.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

public class SpendingLimitInfoDialog extends DynamicDialog implements DialogCallback, DialogListener {
    private static final String VC = "SpendingLimitsInfoDialogue";

    private final String titleMsg;
    private final String labelMsg;

    /**
     * Either string may be null or empty; updateUI then leaves the matching label as the layout
     * defines it.
     */
    public SpendingLimitInfoDialog(@NonNull Context context, String title, String message, DialogListener listener) {
        super(context);
        this.titleMsg = title;
        this.labelMsg = message;
        this.dialogListener = listener;
    }

    @Override
    public void onButtonClick(String tag, String formVCId) {
        // Closes on every button, whatever its tag.
        dismiss();
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // Tag 2 receives the title and tag 3 the message, unlike the error dialog's tags 4 and 5
        // on the same layout.
        BaseWidgetView widgetTitle = dynamicFormLayout.findViewWithTag("2");
        BaseWidgetView widgetLabel = dynamicFormLayout.findViewWithTag("3");
        if (widgetTitle != null && !BaseMethods.isNullOrEmptyString(titleMsg)) {
            ((LabelWidget) widgetTitle.getWidgetView()).setText(titleMsg);
        }
        if (widgetLabel != null && !BaseMethods.isNullOrEmptyString(labelMsg)) {
            ((LabelWidget) widgetLabel.getWidgetView()).setText(labelMsg);
        }

    }

    @Override
    public void onTextChange(String text) {

    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    protected String getVcId() {
        return VC;
    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }
}
