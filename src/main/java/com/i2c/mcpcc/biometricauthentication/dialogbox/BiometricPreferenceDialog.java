/*
 * Shows a dynamic dialog asking the user to set up biometrics, and on button "4" sends them to a
 * system enrollment or settings screen before closing. That screen is started through the parent
 * fragment's activity with REQUESTCODE_FINGERPRINT_ENROLLMENT, so its result comes back to that
 * activity's onActivityResult. isUserForcedEnrolled then tells callers whether that path was
 * taken. updateUI fills the labels tagged "2" and "3" with messages "10158" and "10159", each
 * passed through Methods.getDynamicMessages with the $BiometricType$ token.
 */
package com.i2c.mcpcc.biometricauthentication.dialogbox;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

public class BiometricPreferenceDialog extends DynamicDialog implements DialogCallback, DialogListener {

    /**
     * Request code sent with every enrollment intent below; the activity's result handling has to
     * match on this value to recognise the return from that screen.
     */
    public static final int REQUESTCODE_FINGERPRINT_ENROLLMENT = 58;
    private final MCPBaseFragment parentFragment;
    /**
     * Becomes true on button "4" and is never reset, so it stays true for the rest of this dialog
     * instance's life.
     */
    private boolean isForcedEnrolled = false;

    public BiometricPreferenceDialog(@NonNull MCPBaseFragment fragment, DialogListener listener) {
        super(fragment.getContext());
        this.parentFragment = fragment;
        dialogListener = listener;
    }

    @Override
    protected String getVcId() {
        return getContext().getResources().getString(R.string.biomtricConfigVC);
    }

    public boolean isUserForcedEnrolled() {
        return isForcedEnrolled;
    }

    @Override
    public void onButtonClick(String btnId, String vcId) {
        if ("4".equals(btnId)) {
            // The flag is set before the version check, so on API levels below M it is still true
            // even though no screen is launched.
            isForcedEnrolled = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // R and above use the biometric enroll action, P up to below R use the fingerprint
                // enroll action, and M up to below P fall back to general settings; for example
                // API 29 takes the fingerprint branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    parentFragment.activity.startActivityForResult(new Intent(Settings.ACTION_BIOMETRIC_ENROLL), REQUESTCODE_FINGERPRINT_ENROLLMENT);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    parentFragment.activity.startActivityForResult(new Intent(Settings.ACTION_FINGERPRINT_ENROLL), REQUESTCODE_FINGERPRINT_ENROLLMENT);
                } else {
                    parentFragment.activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), REQUESTCODE_FINGERPRINT_ENROLLMENT);
                }
            }
            dismiss();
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

        // Replace the biometric type placeholder in the title and description labels
        for (int i = 0; i <= dynamicFormLayout.getChildCount(); i++) {

            BaseWidgetView title = null, description = null;
            View widget = dynamicFormLayout.getChildAt(i);
            if (widget != null) {
                title = widget.findViewWithTag("2");
                description = widget.findViewWithTag("3");
            }


            if (title != null) {
                String titleStr = BaseMethods.getMessages(getContext(), "10158");
                String localizedTitle = Methods.getDynamicMessages(titleStr, "$BiometricType$");
                ((LabelWidget) title.getWidgetView()).setText(localizedTitle);

            }
            if (description != null) {
                String descStr = BaseMethods.getMessages(getContext(), "10159");
                String localizedDesc = Methods.getDynamicMessages(descStr, "$BiometricType$");
                ((LabelWidget) description.getWidgetView()).setText(localizedDesc);

            }

        }
    }

}
