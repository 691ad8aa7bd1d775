/*
 * Shows the dynamic dialog configured by the bioRegSuccessVC string over the shared bioauth layout
 * and reacts to two of its buttons: "4" opens the system settings screen on API M and above, while
 * "5" closes the dialog. Any other button id is ignored.
 */
package com.i2c.mcpcc.biometricauthentication.dialogbox;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class BiometricRegSuccessDialog extends DynamicDialog implements DialogCallback, DialogListener {

    public BiometricRegSuccessDialog(@NonNull Context context, DialogListener listener) {
        super(context);
        dialogListener = listener;
    }

    @Override
    protected String getVcId() {
        return getContext().getResources().getString(R.string.bioRegSuccessVC);
    }

    @Override
    public void onButtonClick(String btnId, String vcId) {
        if ("4".equals(btnId)) {
            // Below M nothing happens for button "4", and in no case does this branch dismiss the
            // dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getContext().startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        } else if ("5".equals(btnId)) {
            dismiss();
        }
    }

    @Override
    public void onTextChange(String text) {
    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    protected int getViewResId() {
        return R.layout.layout_bioauth_dialog;
    }

    @Override
    protected void updateUI() {
        super.updateUI();
    }

}
