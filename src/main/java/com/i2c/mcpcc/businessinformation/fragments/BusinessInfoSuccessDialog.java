/*
 * Shows a success message in a dynamic dialog and, when its OK button is pressed, hands control
 * back to whichever edit screen opened it. The constructor keeps the fragment only if it is an
 * EditBusinessInfo or EditBusinessAddress. onButtonClick then calls that fragment's updateData
 * before dismissing. updateUI fills tagged label widgets with a message looked up by key.
 */
package com.i2c.mcpcc.businessinformation.fragments;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

public class BusinessInfoSuccessDialog extends DynamicDialog implements DialogCallback, DialogListener {

    private static final String OK_BUTTON_TAG = "4";
    private EditBusinessInfo editBusinessInfo;
    private EditBusinessAddress editBusinessAddress;

    public BusinessInfoSuccessDialog(@NonNull Context context, MCPBaseFragment fragment, DialogListener dialogListener) {
        super(context);
        // At most one of the two fields is set. Any other fragment type leaves both null, and OK
        // then only dismisses.
        if (fragment instanceof EditBusinessInfo) {
            editBusinessInfo = (EditBusinessInfo) fragment;
        } else if (fragment instanceof EditBusinessAddress) {
            editBusinessAddress = (EditBusinessAddress) fragment;
        }
        this.dialogListener = dialogListener;
    }


    @Override
    public void onButtonClick(String buttonTag, String popupText) {
        // Other button tags are ignored and leave the dialog open.
        if (OK_BUTTON_TAG.equals(buttonTag)) {
            if (editBusinessInfo != null) {
                editBusinessInfo.updateData();
            } else if (editBusinessAddress != null) {
                editBusinessAddress.updateData();
            }
            dismiss();
        }
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // Scans each child position of the dynamic form, skipping positions that yield no view. It
        // overwrites the text of any widget tagged "3" with the resolved dynamic message.
        for (int index = 0; index <= dynamicFormLayout.getChildCount(); index++) {
            BaseWidgetView widgetView = null;
            View view = dynamicFormLayout.getChildAt(index);
            if (view != null) {
                widgetView = view.findViewWithTag("3");
            }

            if (widgetView != null) {
                LabelWidget labelWidget = (LabelWidget) widgetView.getWidgetView();
                labelWidget.setText(Methods.getDynamicMessages(BaseMethods.getMessages(getContext(), "10928"), null));
            }
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }

    @Override
    protected String getVcId() {
        return "GenericSuccessDialog";
    }

    /**
     * Empty, so nothing happens here when the dialog closes.
     */
    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onTextChange(String text) {

    }
}
