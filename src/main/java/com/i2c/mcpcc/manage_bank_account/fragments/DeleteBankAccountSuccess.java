/*
 * Success dialog shown after a bank account is deleted, using the same account dialog layout. Only
 * a tap on the button tagged "4" does anything. It first tells the owning MyBankAccounts fragment
 * through deleteSuccessfully and then dismisses. Every other tag is ignored.
 */
package com.i2c.mcpcc.manage_bank_account.fragments;

import android.content.Context;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class DeleteBankAccountSuccess extends DynamicDialog implements DialogCallback, DialogListener {

    @Override
    protected int getViewResId() {
        return R.layout.layout_account_dialog;
    }

    @Override
    protected String getVcId() {
        return DeleteBankAccountSuccess.class.getSimpleName();
    }

    private static final String CLOSE_TAG = "4";
    private final MyBankAccounts fragment;

    public DeleteBankAccountSuccess(Context context, MyBankAccounts fragment, DialogListener listener) {
        super(context);
        this.fragment = fragment;
        this.dialogListener = listener;

    }

    /**
     * The dismiss and text-change callbacks are empty, so closing the dialog by other means does
     * not reach deleteSuccessfully.
     */
    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onTextChange(String tag) {

    }

    @Override
    public void onButtonClick(String tag, String buttonText) {
        if (CLOSE_TAG.equals(tag)) {
            // Unlike DeleteBankAccount, the fragment is told before the dialog is dismissed.
            fragment.deleteSuccessfully();
            dismiss();
        }
    }
}
