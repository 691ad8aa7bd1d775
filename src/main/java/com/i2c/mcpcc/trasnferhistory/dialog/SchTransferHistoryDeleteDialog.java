/*
 * Confirmation dialog for cancelling a recurring transfer. Button "5" hands the held transfer to
 * the host fragment's cancelRecurringTrans and then closes the dialog, while button "6" only
 * closes it. The host fragment and the transfer are fixed at construction. The fragment's concrete
 * type decides which of the two history screens receives the call.
 */
package com.i2c.mcpcc.trasnferhistory.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.TransferDAO;
import com.i2c.mcpcc.trasnferhistory.fragments.SchTransferHistory;
import com.i2c.mcpcc.trasnferhistory.fragments.SchTransferHistorySearchVC;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.fragment.BaseFragment;

public class SchTransferHistoryDeleteDialog extends DynamicDialog implements DialogCallback , DialogListener {

    private final BaseFragment fragment;
    private final TransferDAO transferDAO;

    public SchTransferHistoryDeleteDialog(@NonNull Context context,BaseFragment fragment , TransferDAO transferDAO,DialogListener dialogListener) {
        super(context);
        this.fragment = fragment;
        this.transferDAO = transferDAO;
        // dialogListener is inherited from DynamicDialog; it is assigned here rather than declared
        // in this class.
        this.dialogListener = dialogListener;
    }
    @Override
    protected String getVcId() {
        return SchTransferHistoryDeleteDialog.class.getSimpleName();
    }

    @Override
    public void onTextChange(String data) {

    }

    @Override
    public void onButtonClick(String buttonId, String data) {
        switch (buttonId) {
            // If the fragment is neither history screen, nothing is cancelled but the dialog still
            // closes; any button id other than "5" or "6" leaves the dialog open.
            case "5":

                if(fragment instanceof SchTransferHistorySearchVC){
                    ((SchTransferHistorySearchVC) fragment).cancelRecurringTrans(transferDAO);
                } else if(fragment instanceof  SchTransferHistory){
                    ((SchTransferHistory) fragment).cancelRecurringTrans(transferDAO);
                }
                // The cancel call runs before the dialog closes, so the fragment receives the
                // transfer while the dialog is still showing.
                dismiss();

                break;
            case "6":
                dismiss();
                break;
        }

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
        return R.layout.layout_bioauth_dialog;
    }
}
