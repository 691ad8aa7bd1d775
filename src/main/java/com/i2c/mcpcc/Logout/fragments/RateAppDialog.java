/*
 * Rating-prompt dialog that supplies its vc id and its layout to the base dynamic dialog.
 */
package com.i2c.mcpcc.Logout.fragments;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class RateAppDialog extends DynamicDialog {

    public RateAppDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected String getVcId() {
        return RateAppDialog.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_enforce_pwd_success_dialog;
    }
}
