/*
 * Dialog shown after a scheduled transfer action succeeds; pressing any of its buttons refreshes
 * the host fragment's list through updateAdapterView and then closes the dialog.
 */
package com.i2c.mcpcc.trasnferhistory.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.trasnferhistory.fragments.SchTransferHistory;
import com.i2c.mcpcc.trasnferhistory.fragments.SchTransferHistorySearchVC;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.fragment.BaseFragment;

public class SchTransferHistorySuccessDialog extends DynamicDialog implements DialogCallback , DialogListener {

    private final BaseFragment fragment;

    public SchTransferHistorySuccessDialog(@NonNull Context context,BaseFragment fragment, DialogListener dialogListener) {
        super(context);
        this.fragment = fragment;
        this.dialogListener = dialogListener;
    }
    @Override
    protected String getVcId() {
        return SchTransferHistorySuccessDialog.class.getSimpleName();
    }

    @Override
    public void onTextChange(String buttonId) {

    }

    @Override
    public void onButtonClick(String buttonId, String data) {

        // The button id is not checked, so every button takes this path; a host that is neither
        // SchTransferHistory nor SchTransferHistorySearchVC gets no refresh, though the dialog
        // still closes.
        if(fragment instanceof SchTransferHistory){
            ((SchTransferHistory) fragment).updateAdapterView();
        } else if(fragment instanceof  SchTransferHistorySearchVC){
            ((SchTransferHistorySearchVC) fragment).updateAdapterView();
        }
        dismiss();

    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    protected void updateUI() {
        super.updateUI();


    }

    @Override
    protected int getViewResId() {
        // Uses the same layout resource as SchTransferHistoryDeleteDialog.
        return R.layout.layout_bioauth_dialog;
    }
}
