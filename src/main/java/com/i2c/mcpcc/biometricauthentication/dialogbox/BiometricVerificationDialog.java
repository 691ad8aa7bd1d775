/*
 * Bottom-sheet dialog that shows biometric verification prompts and lets the host switch it into
 * error and sign-in states. onCreate sets the VC id, onCreateView inflates the layout into
 * contentView, and onActivityCreated binds the views and fills the title, info and error texts.
 * Those texts come from messages "10161", "10162" and "10176", each passed through the
 * $BiometricType$ substitution. The host then calls setErrorMsg or showSignInMsg to hide the info
 * text, swap in the failure fingerprint image, and show the error and, optionally, the sign-in
 * row.
 */
package com.i2c.mcpcc.biometricauthentication.dialogbox;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class BiometricVerificationDialog extends BaseBottomDialog {
    /**
     * Bound in onActivityCreated and null until then, which is what the null checks in the state
     * methods guard against.
     */
    private BaseWidgetView lblErrorSignIn, lblBiometricVerifyInfo, lblError, ivFingerPrint;
    /**
     * Only the one-argument constructor sets this, so with the other constructors stopFingerAuth
     * does nothing.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Set only by the two-argument constructor; it receives button id "1" when the sign-in row is
     * tapped.
     */
    private DialogCallback dialogCallback;
    private LinearLayout llSignIn;

    public BiometricVerificationDialog(CancellationSignal cancellationSignal) {
        this.cancellationSignal = cancellationSignal;
    }

    public BiometricVerificationDialog() {
    }

    public BiometricVerificationDialog(DialogCallback dialogClickCallback, DialogListener listener) {
        this.callBack = listener;
        this.dialogCallback = dialogClickCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the VC id is already in place while the base class's
        // onCreate runs.
        vcId = getString(R.string.popup_biometric_authentication);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_biomtrc_verfcation_dialog, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseWidgetView lblBiometricVerifyTitle = contentView.findViewById(R.id.lblBiometricVerifyTitle);
        lblBiometricVerifyInfo = contentView.findViewById(R.id.lblBiometricVerifyInfo);
        lblError = contentView.findViewById(R.id.lblError);
        lblErrorSignIn = contentView.findViewById(R.id.lblErrorSignIn);
        ivFingerPrint = contentView.findViewById(R.id.ivFingerPrint);
        BaseWidgetView btnCross = contentView.findViewById(R.id.btnCross);
        llSignIn = contentView.findViewById(R.id.llSignIn);
        // The sign-in row and both error labels start hidden; setErrorMsg and showSignInMsg are
        // the only code here that make them visible.
        llSignIn.setVisibility(View.GONE);
        lblErrorSignIn.setVisibility(View.GONE);
        lblError.setVisibility(View.GONE);

        llSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCallback.onButtonClick("1", vcId);
            }
        });

        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed and then the shared signal is cancelled, so closing
                // through this button also stops any authentication tied to that signal.
                dismiss();
                stopFingerAuth();
            }
        });


        String titleStr = BaseMethods.getMessages(activity, "10161");
        String localizedTitle = Methods.getDynamicMessages(titleStr, "$BiometricType$");
        ((LabelWidget) lblBiometricVerifyTitle.getWidgetView()).setText(localizedTitle);

        String infoStr = BaseMethods.getMessages(activity, "10162");
        String localizedInfo = Methods.getDynamicMessages(infoStr, "$BiometricType$");
        ((LabelWidget) lblBiometricVerifyInfo.getWidgetView()).setText(localizedInfo);

        // The error label gets its default text now but stays hidden until one of the state
        // methods shows it.
        String errorStr = BaseMethods.getMessages(activity, "10176");
        String localizedError = Methods.getDynamicMessages(errorStr, "$BiometricType$");
        ((LabelWidget) lblError.getWidgetView()).setText(localizedError);


    }

    /**
     * With showSignInMsg false only the error is shown; false never hides a sign-in row that an
     * earlier call made visible.
     */
    public void setErrorMsg(String errorMsg, boolean showSignInMsg) {
        if (lblBiometricVerifyInfo != null) {
            lblBiometricVerifyInfo.setVisibility(View.GONE);
        }
        if (lblError != null) {
            ((LabelWidget) lblError.getWidgetView()).setText(errorMsg);
        }
        if (ivFingerPrint != null) {
            ((ImageWidget) ivFingerPrint.getWidgetView()).setImage(ContextCompat.getDrawable(activity, R.drawable.ic_fingerprint_verification_fail));
        }
        if (lblError != null) {
            lblError.setVisibility(View.VISIBLE);
        }
        if (showSignInMsg) {
            if (llSignIn != null) {
                llSignIn.setVisibility(View.VISIBLE);
            }
            if (lblErrorSignIn != null) {
                lblErrorSignIn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Makes the same state change as setErrorMsg but keeps the error label's current text, which
     * is either the "10176" default or the last message set.
     */
    public void showSignInMsg(boolean showSignInMsg) {
        if (lblBiometricVerifyInfo != null) {
            lblBiometricVerifyInfo.setVisibility(View.GONE);
        }
        if (ivFingerPrint != null) {
            ((ImageWidget) ivFingerPrint.getWidgetView()).setImage(ContextCompat.getDrawable(activity, R.drawable.ic_fingerprint_verification_fail));
        }
        if (lblError != null) {
            lblError.setVisibility(View.VISIBLE);
        }
        if (showSignInMsg) {
            if (llSignIn != null) {
                llSignIn.setVisibility(View.VISIBLE);
            }
            if (lblErrorSignIn != null) {
                lblErrorSignIn.setVisibility(View.VISIBLE);
            }
        }
    }

    public void stopFingerAuth() {
        // Skips a signal that is absent or already cancelled, so repeated calls, for example from
        // the cross button and then from the host, cancel at most once.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
    }
}
