/*
 * Notice dialog shown after a beneficiary is deleted, using the same layout as the delete
 * confirmation under its own vc id. Only button key "4" acts: it tells the owning
 * IftManageBeneficiary that deletion finished and then closes. Any other key is ignored.
 */
package com.i2c.mcpcc.iftmanagebnf.fragments;

import android.content.Context;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class IftDeleteSuccessBNFDialogue extends DynamicDialog implements DialogCallback, DialogListener {

    private final IftManageBeneficiary fragment;
    private static final String CLOSE_TAG = "4";

    public IftDeleteSuccessBNFDialogue(Context context,
                                       IftManageBeneficiary fragment,
                                       DialogListener dialogListener) {

        super(context);
        this.fragment = fragment;
        this.dialogListener = dialogListener;
    }

    @Override
    protected String getVcId() {
        return IftDeleteSuccessBNFDialogue.class.getSimpleName();
    }

    @Override
    public void onButtonClick(String key, String buttonId) {

        // The fragment is notified before dismiss here, the reverse of the order in the delete
        // confirmation.
        if (CLOSE_TAG.equals(key)) {
            fragment.deleteSuccessfully();
            this.dismiss();
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.layout_account_dialog;
    }

    @Override
    public void onTextChange(String otpText) {
    }

    @Override
    public void onDialogDismissed() {
    }

}
