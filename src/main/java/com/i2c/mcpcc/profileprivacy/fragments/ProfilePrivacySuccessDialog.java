/*
 * Confirms a completed privacy update using the generic error dialog layout. A click on the button
 * tagged NEXT_BUTTON_TAG dismisses the dialog and notifies the owning ManageProfilePrivacy's
 * adapter, so the rows already updated in place are redrawn.
 */
package com.i2c.mcpcc.profileprivacy.fragments;

import android.content.Context;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class ProfilePrivacySuccessDialog extends DynamicDialog implements DialogCallback, DialogListener {

    private static final String NEXT_BUTTON_TAG = "4";
    private final MCPBaseFragment fragment;

    public ProfilePrivacySuccessDialog(Context context, MCPBaseFragment fragment, DialogListener listener) {
        super(context);
        this.fragment=fragment;
        // The listener is stored in the base class's dialogListener field.
        dialogListener = listener;
    }

    @Override
    protected String getVcId() {
        return ProfilePrivacySuccessDialog.class.getSimpleName();
    }

    @Override
    public void onButtonClick(String dialogTag, String dialogCompId) {
        // Clicks with any other tag are ignored and leave the dialog open.
        if (NEXT_BUTTON_TAG.equals(dialogTag)) {
            dismiss();
            ((ManageProfilePrivacy)fragment).getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onTextChange(String mTag) {

    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }

    @Override
    public void onDialogDismissed() {

    }
}
