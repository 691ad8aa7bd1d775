/*
 * Shows a fixed success dialog on the generic error layout that differs from the other dialogs
 * only by its form identifier. It sets no text of its own, and any button closes it.
 */
package com.i2c.mcpcc.spendingLimit.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class SpendingLimitsSuccessDialog extends DynamicDialog implements DialogCallback, DialogListener {
    private static final String VC = "SpendingLimitsSuccess";


    /**
     * Nothing but the listener is passed in, so no label text is set here.
     */
    public SpendingLimitsSuccessDialog(@NonNull Context context, DialogListener listener) {
        super(context);
        this.dialogListener = listener;
    }

    @Override
    public void onButtonClick(String tag, String formVCId) {
        // Every button dismisses the dialog, whatever its tag.
        dismiss();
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
