/*
 * Confirmation dialog for deleting a beneficiary, drawn from layout_account_dialog under this
 * class's vc id. Button key "5" dismisses it and asks the owning IftManageBeneficiary to delete,
 * passing two empty strings. Key "6" only dismisses it. Any other key is ignored.
 */
package com.i2c.mcpcc.iftmanagebnf.fragments;

import android.content.Context;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class IftDeleteBNFDialogue extends DynamicDialog implements DialogCallback, DialogListener {

    private final IftManageBeneficiary fragment;
    private static final String DELETE_TAG = "5";
    private static final String NO_BUTTON_TAG = "6";

    public IftDeleteBNFDialogue(Context context,
                                IftManageBeneficiary fragment,
                                DialogListener dialogListener) {

        super(context);
        this.fragment = fragment;
        this.dialogListener = dialogListener;
    }

    @Override
    protected String getVcId() {
        return IftDeleteBNFDialogue.class.getSimpleName();
    }

    @Override
    public void onButtonClick(String key, String buttonId) {

        // The dialog is dismissed before deleteAccount runs, so it is not left open while the
        // delete proceeds.
        if (DELETE_TAG.equals(key)) {
            this.dismiss();
            fragment.deleteAccount("", "");
        } else if (NO_BUTTON_TAG.equals(key)) {
            this.dismiss();
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.layout_account_dialog;
    }

    /**
     * Both listener hooks are empty because this dialog has no text input and no dismiss handling.
     */
    @Override
    public void onTextChange(String otpText) {
    }

    @Override
    public void onDialogDismissed() {
    }

}
