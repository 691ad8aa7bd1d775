/*
 * Declares a dynamic dialog with no behavior of its own, supplying only its simple class name from
 * getVcId and its layout; DeleteDocumentDialog returns the same layout resource.
 */
package com.i2c.mcpcc.cardenrollment.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class DeleteDocSuccessDialog extends DynamicDialog {

    public DeleteDocSuccessDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected String getVcId() {
        return DeleteDocSuccessDialog.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_enforce_pwd_success_dialog;
    }
}
