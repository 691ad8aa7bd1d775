/*
 * Success dialog shown after a statement delivery choice is saved. It inflates its own layout,
 * gives its class name as view id, ignores text changes and dismisses itself on any button click,
 * whatever the id or data.
 */
package com.i2c.mcpcc.statement_delivery.fragments;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class AccountStmtSubscriptionSuccess extends DynamicDialog implements DialogCallback {

    AccountStmtSubscriptionSuccess(@NonNull Context context) {
        super(context);
    }

    @Override
    protected String getVcId() {
        return AccountStmtSubscriptionSuccess.class.getSimpleName();
    }


    @Override
    public void onTextChange(String data) {

    }

    @Override
    public void onButtonClick(String btnId, String data) {
        dismiss();
    }

    @Override
    protected int getViewResId() {
        return R.layout.dialog_account_stmt_sub_success;
    }
}
