/*
 * Shows a dialog after activation that hands the server response back to the fragment that opened
 * it. The constructor keeps the caller only if it is an ActivateCardAccountVerification or an
 * ActivateCardPinSet. Pressing the button tagged "5" dismisses the dialog, then calls moduleCall
 * with the stored task id and response on whichever fragment was kept.
 */
package com.i2c.mcpcc.activatecard.fragments;

import android.content.Context;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.ActivateRegisterUserCreationGenericResponse;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class ActivateCardSuccessDialog extends
        DynamicDialog implements DialogCallback, DialogListener {

    private static final String NEXT_BUTTON_TAG = "5";
    private final ActivateRegisterUserCreationGenericResponse response;
    private final String taskId;
    private ActivateCardPinSet pinSetFragment;
    private ActivateCardAccountVerification accountVerificationFragment;

    public ActivateCardSuccessDialog(Context context, MCPBaseFragment callingFragment, String taskId, ActivateRegisterUserCreationGenericResponse response, DialogListener listener) {
        super(context);
        // Checked in this order, so at most one of the two fragment fields is set; any other
        // caller type leaves both null, and the button then only dismisses the dialog.
        if (callingFragment instanceof ActivateCardAccountVerification) {
            accountVerificationFragment = (ActivateCardAccountVerification) callingFragment;
        } else if (callingFragment instanceof ActivateCardPinSet) {
            pinSetFragment = (ActivateCardPinSet) callingFragment;
        }
        this.taskId = taskId;
        this.response = response;
        dialogListener = listener;
    }

    @Override
    protected String getVcId() {
        return ActivateCardSuccessDialog.class.getSimpleName();
    }

    @Override
    public void onButtonClick(String tag, String desc) {
        // Any tag other than "5" is ignored. The dialog is dismissed before the response is
        // forwarded to the stored fragment.
        if (NEXT_BUTTON_TAG.equals(tag)) {
            dismiss();
            if (accountVerificationFragment != null) {
                accountVerificationFragment.moduleCall(taskId, response);
            } else if (pinSetFragment != null) {
                pinSetFragment.moduleCall(taskId, response);
            }
        }
    }

    @Override
    public void onTextChange(String widgetTag) {

    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }

    @Override
    public void onDialogDismissed() {

    }
}
