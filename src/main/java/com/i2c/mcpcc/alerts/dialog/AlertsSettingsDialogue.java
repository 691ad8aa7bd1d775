/*
 * Shows a dialog built from a fixed layout and reacts to its button tags: tag "3" dismisses it and
 * tells the owning activity, tag "5" only dismisses it, and any other tag or text change does
 * nothing.
 */
package com.i2c.mcpcc.alerts.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class AlertsSettingsDialogue extends DynamicDialog implements DialogCallback {

    final Activity parentFragment;
    final String vcID = AlertsSettingsDialogue.class.getSimpleName();

    /**
     * The activity is kept so that onButtonClick can cast it to BaseActivity; it must be one, or
     * tag "3" throws a ClassCastException.
     */
    public AlertsSettingsDialogue(@NonNull Context context, Activity fragment) {
        super(context);
        parentFragment = fragment;
    }

    @Override
    protected String getVcId() {
        return vcID;
    }


    @Override
    public void onButtonClick(String tag, String data) {
        if ("3".equals(tag)) {
            dismiss();
            ((BaseActivity) parentFragment).onDialogDismissed();
        } else if ("5".equals(tag)) {
            dismiss();
        }
    }

    @Override
    public void onTextChange(String text) {

    }

    @Override
    protected int getViewResId() {
        return R.layout.layout_separatedinputwidget_dialog;
    }
}
