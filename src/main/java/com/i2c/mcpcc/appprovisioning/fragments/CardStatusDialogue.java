/*
 * Dynamic dialog on the generic error layout that shows a caller-supplied message in the label
 * tagged 2 and closes on any button click. setText must be called before updateUI runs, because
 * updateUI copies the stored text into the label.
 */
package com.i2c.mcpcc.appprovisioning.fragments;

import android.content.Context;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

public class CardStatusDialogue extends DynamicDialog implements DialogCallback, DialogListener
{

    private static final String widgetTag = "2";
    private String text;


    public CardStatusDialogue(Context context)
    {
        super(context);

    }

    @Override
    protected String getVcId()
    {
        return CardStatusDialogue.class.getSimpleName();
    }

    @Override
    public void onDialogDismissed()
    {

    }

    @Override
    public void onButtonClick(String tag, String primary)
    {
        // Every button, whatever its tag or primary flag, only dismisses the dialog.
        dismiss();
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
        // The label is looked up by tag inside the dynamic form layout and unwrapped from its
        // BaseWidgetView before its text is set.
        LabelWidget widget = (LabelWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(widgetTag)).getWidgetView();
        widget.setText(text);
    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }
}
