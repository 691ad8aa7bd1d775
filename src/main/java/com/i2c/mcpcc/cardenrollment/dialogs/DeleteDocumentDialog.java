/*
 * Declares a dynamic dialog with no behavior of its own; it returns its simple class name from
 * getVcId and the same layout resource as DeleteDocSuccessDialog.
 */
package com.i2c.mcpcc.cardenrollment.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class DeleteDocumentDialog extends DynamicDialog {

    public DeleteDocumentDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected String getVcId() {
        return DeleteDocumentDialog.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_enforce_pwd_success_dialog;
    }
}
