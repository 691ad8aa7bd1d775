/*
 * Dynamic dialog on the generic error layout that shows a caller-supplied message in the label
 * tagged 3 and closes on any button click. The constructor keeps the caller's listener in the
 * inherited dialogListener field. setText must be called before updateUI copies the text into the
 * label.
 */
package com.i2c.mcpcc.appprovisioning.fragments;

import android.content.Context;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

public class NFCSuccessDialog extends DynamicDialog implements DialogCallback, DialogListener
{

    private static final String widgetTag = "3";
    private String text;


    public NFCSuccessDialog(Context context,DialogListener mContext)
    {
        super(context);
        this.dialogListener=mContext;

    }

    @Override
    protected String getVcId()
    {
        return NFCSuccessDialog.class.getSimpleName();
    }

    @Override
    public void onDialogDismissed()
    {

    }

    @Override
    public void onButtonClick(String tag, String primary)
    {
        // Any button click, whatever its tag, closes the dialog through the base class dismiss.
        super.dismiss();
    }

    @Override
    public void onTextChange(String text)
    {

    }

    public void setText(String text) {
        this.text=text;
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // The tag 3 label is found inside the dynamic form layout and unwrapped from its
        // BaseWidgetView wrapper.
        LabelWidget widget = (LabelWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(widgetTag)).getWidgetView();
        widget.setText(text);
    }


    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }
}
