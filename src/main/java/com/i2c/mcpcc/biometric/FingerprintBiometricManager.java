/*
 * Authenticator for API 23 built on FingerprintManager, with a dialog of its own. Construction
 * reads the app framework version to choose one of two dialogs: a bottom-sheet
 * BiometricVerificationDialog for the FACE_LIFT version, or a classic Dialog from the touch id
 * layout. When status is success, construction also generates the key. authenticate shows the
 * dialog, gets a cipher from the base class and starts a fingerprint scan with a new
 * CancellationSignal; both dialogs' buttons cancel that signal and notify the listener. The
 * fingerprintManager field is assigned inside getStatus, which authenticate calls first, so that
 * order must be kept.
 */
package com.i2c.mcpcc.biometric;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.view.View;
import android.view.Window;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.i2c.mcpcc.biometricauthentication.dialogbox.BiometricVerificationDialog;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.login.fragments.Login;
import com.i2c.mcpcc.utils.AppVersion;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseTextView;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * FingerprintManager and the keystore features used here need API 23.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintBiometricManager extends AbstractBiometricManager {

    /**
     * Reassigned on every getStatus call. authenticate uses the value from its own getStatus
     * check.
     */
    private FingerprintManager fingerprintManager;
    /**
     * Set only when the classic dialog is built. It stays null in FACE_LIFT mode, and setTitleText
     * tolerates that.
     */
    private BaseTextView titleView;
    /**
     * Reset to GONE each time the classic dialog is built. It is null in FACE_LIFT mode, which
     * showCredentialsButton tolerates.
     */
    private View credentialsButton;
    /**
     * Only used in FACE_LIFT mode. dialogCallback acts only while it is non-null.
     */
    private BiometricVerificationDialog verificationDialog;
    /**
     * Signal of the latest authenticate call. The bottom-sheet dialog does not receive the signal,
     * so dialogCallback cancels the scan through this field.
     */
    private CancellationSignal activeCancellationSignal;
    /**
     * Set to true in initialize when the app_framework_version property equals the FACE_LIFT
     * version, ignoring case.
     */
    private boolean isFaceLift = false;

    /**
     * Reacts only to the negative button's id in string form: it cancels the running scan and
     * reports onAuthenticationError with -1 and a null message, which listeners must accept. Other
     * buttons and text changes are ignored.
     */
    final DialogCallback dialogCallback = new DialogCallback() {
        @Override
        public void onButtonClick(String BUTTON_ID, String BUTTON_NAME) {
            if (verificationDialog != null && BUTTON_ID.equals(
                    String.valueOf(DialogInterface.BUTTON_NEGATIVE))) {
                if (activeCancellationSignal != null) {
                    activeCancellationSignal.cancel();
                }
                callback.onAuthenticationError(-1, null);
            }
        }

        @Override
        public void onTextChange(String tag) {
        }
    };

    /**
     * Creates a fragment specific biometric manager backed by the FingerprintManager.
     *
     * @param fragment fragment that hosts the verification dialog
     */
    protected FingerprintBiometricManager(BaseFragment fragment, BiometricAuthListener listener) {
        super(fragment, listener);
        initialize();
    }

    /**
     * The version is read first so isFaceLift is settled before any dialog is shown. With hardware
     * present but no enrollment or no screen lock, no key is generated and no callback is made
     * here.
     */
    private void initialize() {
        String version = Methods.readAppProperty(fragment.getContext(), "app_framework_version");
        if (!BaseMethods.isNullOrEmptyString(version) && AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(version)) {
            isFaceLift = true;
        }
        if (isFingerprintHardwareAvailable()) {
            if (BiometricConstants.BIOMETRIC_SUCCESS == getStatus()) {
                setupAuthentication(fragment);
            }
        } else {
            // the device has no fingerprint hardware
            callback.onHardwareNotAvailable();
        }
    }
    /**
     * Casts the host to MCPBaseFragment, so FACE_LIFT mode needs that host type. The sign-in
     * message is shown only when the host is the Login fragment.
     */
    private void showVerificationDialog() {
        verificationDialog = new BiometricVerificationDialog(dialogCallback, new DialogListener() {
            @Override
            public void onDialogDismissed() {
                ((MCPBaseFragment) fragment).onDialogDismissed();
            }
        });

        verificationDialog.showSignInMsg(fragment instanceof Login);

        ((MCPBaseFragment) fragment).showBottomDialogWithBlurredBackground(
                fragment.getChildFragmentManager(),
                verificationDialog
        );

    }


    @Override
    public BiometricConstants getStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) fragment.getContext().getSystemService(Context.FINGERPRINT_SERVICE);
            KeyguardManager keyguardManager = (KeyguardManager) fragment.getContext().getSystemService(Context.KEYGUARD_SERVICE);
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                return BiometricConstants.BIOMETRIC_ERROR_HW_UNAVAILABLE;
            } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                //Device does not have fingerprints enrolled.
                return BiometricConstants.BIOMETRIC_ERROR_NONE_ENROLLED;

            } else if (!keyguardManager.isKeyguardSecure()) {
                // Device does not have a screen lock
                return BiometricConstants.BIOMETRIC_ERROR_HW_UNAVAILABLE;
            }
            return BiometricConstants.BIOMETRIC_SUCCESS;
        }
        return BiometricConstants.BIOMETRIC_ERROR_HW_UNAVAILABLE;
    }

    /**
     * Use this function to start bio metric authentication
     */
    @Override
    public void authenticate() {
        // Enrollment is checked before the dialog, so no dialog appears when nothing is enrolled.
        if (BiometricConstants.BIOMETRIC_ERROR_NONE_ENROLLED == getStatus()) {
            callback.onBiometricNotEnrolled();
            return;
        }
        // Each call gets its own signal. It is kept in activeCancellationSignal so the
        // bottom-sheet negative button can abort this scan.
        CancellationSignal cancellationSignal = new CancellationSignal();
        activeCancellationSignal = cancellationSignal;
        // The classic dialog receives the same signal, so its Cancel and credentials buttons abort
        // this scan.
        showTouchIdDialog(cancellationSignal);

        try {
            Cipher cipher = createCipher();
            // A null cipher (key unusable, now regenerated) fails, as in the V27 manager.
            if (cipher == null) {
                callback.onAuthenticationFailed();
                return;
            }
            // The flags value is 0, and a null handler delivers the callbacks on the main looper.
            fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    // Every platform error is forwarded with its code and message.
                    callback.onAuthenticationError(errMsgId, errString.toString());
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

                }

                @Override
                public void onAuthenticationFailed() {
                    // In FACE_LIFT mode the listener handles a mismatch. In classic mode the
                    // dialog stays open, the credentials option appears and the title changes to
                    // "try again", while the scan keeps listening.
                    if(isFaceLift){
                        callback.onAuthenticationFailed();
                    }else{
                        showCredentialsButton();
                        setTitleText(fragment.getContext().getString(R.string.try_again));
                    }
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // The authenticated cipher is not passed on; the listener only learns of the
                    // success.
                    callback.onAuthenticationSucceeded();
                }
            }, null);

        } catch (NoSuchPaddingException | NoSuchAlgorithmException e) {
            String message = e.getLocalizedMessage();
        }


    }

    /**
     * Only makes sure the keystore key exists.
     */
    public void setupAuthentication(Fragment fragment) {

        //generating SecretKey
        generateSecretKeyIfNeeded();

    }

    /**
     * Uses a local lookup and does not assign the fingerprintManager field.
     */
    public boolean isFingerprintHardwareAvailable() {
        FingerprintManager fingerprintManager = (FingerprintManager) fragment.getContext().getSystemService(Context.FINGERPRINT_SERVICE);
        // A null service is treated as unavailable.
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    public void showCredentialsButton() {
        // Shown only when currently GONE, so repeated failures change nothing.
        if (credentialsButton != null && credentialsButton.getVisibility() == View.GONE) {
            credentialsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * FACE_LIFT mode returns early to the bottom sheet. The classic dialog cannot be cancelled by
     * back press or an outside tap, so only its two buttons close it.
     */
    public void showTouchIdDialog(final CancellationSignal cancellationSignal) {
        if(isFaceLift) {
            isFaceLift = true;
            showVerificationDialog();
            return;
        }

        // Only the description is used; the title comes from string resources.
        PromptTexts texts = buildPromptTexts();

        final Dialog touchIdDialog = new Dialog(fragment.getContext());
        touchIdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        touchIdDialog.setCancelable(false);
        touchIdDialog.setContentView(com.i2c.mcpcc.lascoV32.R.layout.touch_id_verification);

        titleView = touchIdDialog.findViewById(com.i2c.mcpcc.lascoV32.R.id.titleTouchId);
        // The title is the touch id title string followed by the app name in quotes.
        titleView.setText(fragment.getContext().getString(com.i2c.mcpcc.lascoV32.R.string.touch_id_title) + " \""
                + fragment.getContext().getString(com.i2c.mcpcc.lascoV32.R.string.app_name) + "\"");

        BaseTextView descriptionTextView = touchIdDialog.findViewById(com.i2c.mcpcc.lascoV32.R.id.descTouchId);
        descriptionTextView.setText(texts.description);


        final BaseTextView cancelTextView = touchIdDialog.findViewById(com.i2c.mcpcc.lascoV32.R.id.CancelTouchId);
        // Dismisses the dialog, aborts the scan, and reports the button's view id so the listener
        // can tell the cancel and credentials buttons apart.
        cancelTextView.setOnClickListener(v -> {
            touchIdDialog.dismiss();
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
            callback.onUserCanceled(cancelTextView.getId());
        });

        // Hidden until the first failed match calls showCredentialsButton.
        credentialsButton = touchIdDialog.findViewById(com.i2c.mcpcc.lascoV32.R.id.enterCredentialsTouchId);
        credentialsButton.setVisibility(View.GONE);
        credentialsButton.setOnClickListener(v -> {
            touchIdDialog.dismiss();
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
            callback.onUserCanceled(credentialsButton.getId());
        });
        touchIdDialog.show();
    }

    /**
     * Does nothing until a classic dialog has been built.
     */
    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
