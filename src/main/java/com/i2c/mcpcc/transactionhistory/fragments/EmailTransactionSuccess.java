/*
 * Shows a dialog that DynamicDialog builds on the shared bioauth dialog layout, with an email
 * string shown on one button. After the base builds the form, updateUI writes the email into the
 * button tagged "5" and enables the button tagged "7". Only a click reporting tag "7" dismisses
 * the dialog; the text-change and dismissed callbacks are empty.
 */
package com.i2c.mcpcc.transactionhistory.fragments;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class EmailTransactionSuccess extends DynamicDialog implements DialogCallback, DialogListener {
    private static final String TAG_DONE_BUTTON = "5";
    private static final String TAG_CLOSE_BUTTON = "7";
    /**
     * May be null or empty; updateUI then shows an empty string.
     */
    private final String email;

    public EmailTransactionSuccess(@NonNull Context context, DialogListener listener, String email) {
        super(context);
        this.dialogListener = listener;
        this.email = email;
    }

    @Override
    public void onTextChange(String tag) {

    }

    @Override
    public void onDialogDismissed() {

    }



    @Override
    protected int getViewResId() {
        return R.layout.layout_bioauth_dialog;
    }

    @Override
    protected void updateUI() {
        super.updateUI();

        // Scans the children of the form; the null checks cover the pass where i equals the child
        // count, where getChildAt returns null.
        for (int i = 0; i <= dynamicFormLayout.getChildCount(); i++) {
            //Handle Done button text
            View childAt = dynamicFormLayout.getChildAt(i);
            // Example: "ab**cd" is shown as "ab··cd"; a null or empty email gives blank button
            // text.
            if (childAt != null && TAG_DONE_BUTTON.equals(childAt.getTag())) {
                BaseWidgetView baseWidgetOTPAlert = childAt.findViewWithTag(TAG_DONE_BUTTON);
                if (baseWidgetOTPAlert != null) {
                    ButtonWidget button = (ButtonWidget) baseWidgetOTPAlert.getWidgetView();
                    String email = BaseMethods.isNullOrEmptyString(this.email) ? "" : this.email.replace("*","\u00b7");           //  Changing asterisk to a dot in the email
                    button.setText(email);
                }
            }

            //Handle Dismiss and Close button tag
            else if (childAt != null && TAG_CLOSE_BUTTON.equals(childAt.getTag())) {
                BaseWidgetView baseWidgetCardLogo = childAt.findViewWithTag(TAG_CLOSE_BUTTON);
                if (baseWidgetCardLogo != null) {
                    ButtonWidget widget = (ButtonWidget) baseWidgetCardLogo.getWidgetView();
                    widget.setEnable(true);
                }
            }
        }
    }


    @Override
    protected String getVcId() {
        // The vc id is the simple class name, "EmailTransactionSuccess".
        return EmailTransactionSuccess.class.getSimpleName();
    }

    @Override
    public void onButtonClick(String tag, String buttonText) {
        // A click tagged "5" is not handled here, so only the "7" button closes the dialog.
        if (TAG_CLOSE_BUTTON.equals(tag)) {
            dismiss();
        }
    }
}
