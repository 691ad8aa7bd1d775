/*
 * Dialog shown after a registration step: when its button tagged "5" is pressed it dismisses
 * itself and hands the stored task id and response back to the originating fragment by calling
 * moduleCall on it. Only RegisterCardMailingAddress and RegisterCardPersonalInformation are
 * forwarded to; for any other fragment type the button only dismisses.
 */
package com.i2c.mcpcc.registercard.fragments;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.ActivateRegisterUserCreationGenericResponse;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class RegisterCardSuccessDialog extends DynamicDialog implements DialogCallback, DialogListener {

    private static final String NEXT_BUTTON_TAG = "5";
    private final MCPBaseFragment fragment;
    private final String taskId;
    private final ActivateRegisterUserCreationGenericResponse response;

    public RegisterCardSuccessDialog(@NonNull Context context, MCPBaseFragment fragment, final String taskId,
                                     ActivateRegisterUserCreationGenericResponse response,
                                     DialogListener dialogListener) {
        super(context);
        this.fragment = fragment;
        this.taskId = taskId;
        this.response = response;
        // Stored in the listener field inherited from the superclass, not in a field declared
        // here.
        this.dialogListener = dialogListener;

    }

    @Override
    protected String getVcId() {
        return RegisterCardSuccessDialog.class.getSimpleName();
    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onButtonClick(final String buttonTag, final String content) {
        if (NEXT_BUTTON_TAG.equals(buttonTag)) {
            // Dismissed before forwarding, so the dialog is closed by the time the fragment's
            // moduleCall runs.
            dismiss();

            if (fragment instanceof RegisterCardMailingAddress) {
                ((RegisterCardMailingAddress) fragment).moduleCall(taskId, response);
            } else if (fragment instanceof RegisterCardPersonalInformation) {
                ((RegisterCardPersonalInformation) fragment).moduleCall(taskId, response);
            }
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }

    @Override
    public void onTextChange(String s) {
        // Does nothing
    }
}
