/*
 * Confirmation dialog for deleting a bank account, built from the shared account dialog layout.
 * Its button tags decide the outcome. Tag "5" dismisses the dialog and then asks the owning
 * MyBankAccounts fragment to delete the account. Tag "6" only dismisses, and every other tag is
 * ignored.
 */
package com.i2c.mcpcc.manage_bank_account.fragments;

import android.content.Context;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class DeleteBankAccount extends DynamicDialog implements DialogCallback, DialogListener {

    @Override
    protected int getViewResId() {
        return R.layout.layout_account_dialog;
    }

    @Override
    protected String getVcId() {
        return DeleteBankAccount.class.getSimpleName();
    }

    private static final String DELETE_TAG = "5";
    private static final String NO_BUTTON_TAG = "6";
    private final MyBankAccounts fragment;

    public DeleteBankAccount(Context context, MyBankAccounts fragment, DialogListener listener) {
        super(context);
        this.fragment = fragment;
        // The listener is stored in the inherited dialogListener field.
        this.dialogListener = listener;

    }

    /**
     * The dismiss and text-change callbacks do nothing; this dialog reacts only to button taps.
     */
    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onTextChange(String tag) {

    }

    @Override
    public void onButtonClick(String tag, String buttonText) {
        if (DELETE_TAG.equals(tag)) {
            // The dialog is dismissed before deleteAccount runs on the fragment.
            dismiss();
            fragment.deleteAccount();
        } else if (NO_BUTTON_TAG.equals(tag)) {
            dismiss();
        }

    }
}
