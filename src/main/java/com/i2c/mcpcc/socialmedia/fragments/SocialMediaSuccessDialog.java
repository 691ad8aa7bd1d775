/*
 * Dialog that shows a success message in a dynamic form and closes when the button with id "4" is
 * pressed. The message falls back to "Success" when the given text is null or empty. updateUI
 * writes it into the label in the view tagged "3".
 */
package com.i2c.mcpcc.socialmedia.fragments;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

public class SocialMediaSuccessDialog extends DynamicDialog implements DialogCallback {

    private final String message;

    public SocialMediaSuccessDialog(@NonNull Context context, String successMessage) {
        super(context);
        if (!BaseMethods.isNullOrEmptyString(successMessage)) {
            message = successMessage;
        } else {
            message = "Success";
        }
    }

    @Override
    public void onButtonClick(String buttonId, String nextStateId) {
        if ("4".equals(buttonId)) {
            dismiss();
        }
    }

    @Override
    public void onTextChange(String newTextValue) {

    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // The view tagged "3" must be a BaseWidgetView holding a LabelWidget for these casts to
        // succeed.
        LabelWidget label = ((LabelWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("3")).getWidgetView());
        label.setText(message);
    }

    /**
     * Uses the generic success dialog id together with the generic error dialog layout to build
     * the form.
     */
    @Override
    protected String getVcId() {
        return "GenericSuccessDialog";
    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }

}
