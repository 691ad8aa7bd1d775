/*
 * Shows the biometric reminder dialog and turns the user's button choice into a stored preference
 * plus a callback to the caller. Buttons "5" and "6" write "Y" or "N" under the
 * showTouchIdReminder key and close the dialog. They forward the choice only when the cached
 * password-expiry day count is set and positive, while button "4" is always forwarded. Forwarded
 * clicks carry this dialog's own VC id, not the vcId argument received.
 */
package com.i2c.mcpcc.biometricauthentication.dialogbox;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class BiometricReminderDialog extends DynamicDialog implements DialogCallback, DialogListener {

    private final Context mContext;
    /**
     * Receives the forwarded button ids; it has to be non-null, because every forwarding branch
     * calls it without a check.
     */
    private final DialogCallback dialogClickCallback;

    public BiometricReminderDialog(@NonNull Context context, DialogListener listener, DialogCallback dialogClickCallback) {
        super(context);
        this.mContext = context;
        dialogListener = listener;
        this.dialogClickCallback = dialogClickCallback;
    }

    @Override
    protected String getVcId() {
        return getContext().getResources().getString(R.string.biomtrcRemDgVC);
    }

    @Override
    public void onButtonClick(String btnId, String vcId) {
        switch (btnId) {
            case "4":
                // Here forwarding happens before dismiss, whereas the other two branches dismiss
                // first and then forward.
                dialogClickCallback.onButtonClick("4", getVcId());
                dismiss();
                break;
            case "5":
                Methods.writeToStorage(mContext, "showTouchIdReminder", "Y");
                dismiss();
                // A null or non-positive count, such as 0, skips the callback, so the caller hears
                // about "5" only when a positive count such as 3 is cached.
                if (CacheManager.getInstance().getPwdExpireDays() != null && CacheManager.getInstance().getPwdExpireDays() > 0) {
                    dialogClickCallback.onButtonClick("5", getVcId());
                }
                break;
            case "6":
                Methods.writeToStorage(mContext, "showTouchIdReminder", "N");
                dismiss();
                if (CacheManager.getInstance().getPwdExpireDays() != null && CacheManager.getInstance().getPwdExpireDays() > 0) {
                    dialogClickCallback.onButtonClick("6", getVcId());
                }
                break;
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
