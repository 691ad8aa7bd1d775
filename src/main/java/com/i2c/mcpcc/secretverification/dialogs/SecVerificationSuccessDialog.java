/*
 * Shows the secret-verification success layout as a DynamicDialog and closes it when the button
 * tagged "4" is clicked. Text changes are ignored.
 */
package com.i2c.mcpcc.secretverification.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class SecVerificationSuccessDialog extends DynamicDialog implements DialogCallback {

    /**
     * Compared by string equality with the tag passed to onButtonClick, and any other tag leaves
     * the dialog open.
     */
    private static final String TAG_CONTINUE_BUTTON = "4";

    public SecVerificationSuccessDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected String getVcId() {
        // Uses the class simple name as the id, so renaming the class changes the id.
        return SecVerificationSuccessDialog.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_secret_verification_success;
    }

    @Override
    public void onTextChange(String tag) {

    }

    @Override
    public void onButtonClick(String tag, String param) {
        if (TAG_CONTINUE_BUTTON.equals(tag))
            dismiss();
    }
}
