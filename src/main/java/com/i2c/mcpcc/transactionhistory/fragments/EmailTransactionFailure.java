/*
 * Shows a dialog that DynamicDialog builds on the shared bioauth dialog layout. After the base
 * builds the form, updateUI finds the child tagged "5" and enables its button; a click reporting
 * that tag dismisses the dialog. The text-change and dismissed callbacks are empty.
 */
package com.i2c.mcpcc.transactionhistory.fragments;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class EmailTransactionFailure extends DynamicDialog implements DialogCallback, DialogListener {
    /**
     * Tag shared by the form child and its inner widget view, used both to find the button and to
     * recognise its clicks.
     */
    private static final String TAG_CLOSE_BUTTON = "5";

    public EmailTransactionFailure(@NonNull Context context, DialogListener listener) {
        super(context);
        // dialogListener is a base-class field set here.
        this.dialogListener = listener;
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

        // Scans the children of the form; the null check also covers the pass where i equals the
        // child count, because getChildAt returns null for an index out of range.
        for (int i = 0; i <= dynamicFormLayout.getChildCount(); i++) {
            //Handle Dismiss and Close button tag
            View childAt = dynamicFormLayout.getChildAt(i);
            if (childAt != null && TAG_CLOSE_BUTTON.equals(childAt.getTag())) {
                // findViewWithTag checks the view itself before its descendants, so it can return
                // the matched child itself.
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
        // The vc id is the simple class name, "EmailTransactionFailure".
        return EmailTransactionFailure.class.getSimpleName();
    }

    @Override
    public void onButtonClick(String tag, String buttonText) {
        // Clicks with any other tag are ignored.
        if (TAG_CLOSE_BUTTON.equals(tag)) {
            dismiss();
        }
    }
}
