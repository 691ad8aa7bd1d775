/*
 * Authenticator built on the androidx BiometricPrompt for the hosting fragment. Construction
 * checks the fingerprint feature and the biometric status. When biometrics are ready or merely not
 * enrolled, it builds the prompt, its callback and its texts, and makes sure the keystore key
 * exists. authenticate checks enrollment again, gets a cipher from the base class and passes it to
 * the prompt as a crypto object. Prompt results arrive on the main thread and are forwarded to the
 * listener.
 */
package com.i2c.mcpcc.biometric;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.i2c.mobile.base.fragment.BaseFragment;

import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class BiometricManagerV27 extends AbstractBiometricManager {

    /**
     * Set only by createPrompt. While it or promptInfo is null, authenticate returns without doing
     * anything or notifying anyone.
     */
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;

    /**
     * Creates a fragment specific biometric manager backed by the androidx BiometricPrompt.
     *
     * @param fragment fragment that hosts the biometric prompt
     */
    protected BiometricManagerV27(BaseFragment fragment, BiometricAuthListener listener) {
        super(fragment, listener);
        initialize();
    }

    /**
     * A missing fingerprint feature triggers onHardwareNotAvailable. NO_HARDWARE and
     * HW_UNAVAILABLE statuses leave the prompt unbuilt and send no callback. NONE_ENROLLED still
     * builds the prompt, so authentication works after a later enrollment without a new manager.
     */
    private void initialize() {
        if (hasFingerprintFeature()) {
            if (BiometricConstants.BIOMETRIC_SUCCESS == getStatus()
                    || BiometricConstants.BIOMETRIC_ERROR_NONE_ENROLLED == getStatus()) {
                try {
                    createPrompt(fragment);
                } catch (IllegalArgumentException e) {
                    showError("Biometric cannot be configured");
                    callback.onInitializationFailure(e);
                }
            }
        } else {
            callback.onHardwareNotAvailable();
        }
    }

    @Override
    public BiometricConstants getStatus() {
        BiometricManager manager = BiometricManager.from(fragment.activity);
        manager.canAuthenticate();
        switch (manager.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                return BiometricConstants.BIOMETRIC_SUCCESS;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                return BiometricConstants.BIOMETRIC_ERROR_NONE_ENROLLED;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                return BiometricConstants.BIOMETRIC_ERROR_NO_HARDWARE;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
            default:
                return BiometricConstants.BIOMETRIC_ERROR_HW_UNAVAILABLE;
        }
    }

    /** Use this function to start bio metric authentication */
    @Override
    public void authenticate() {
        // Enrollment can change while the screen is open, so it is checked on every call and not
        // only at construction.
        if (BiometricConstants.BIOMETRIC_ERROR_NONE_ENROLLED == getStatus()) {
            callback.onBiometricNotEnrolled();
            return;
        }
        if (biometricPrompt != null && promptInfo != null) {
            try {
                // A null cipher means the key was unusable and has been regenerated. Failure is
                // reported so the user can retry with the new key.
                Cipher cipher = createCipher();
                if(cipher != null) {
                    biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
                }else{
                    callback.onAuthenticationFailed();
                }
            } catch (NoSuchPaddingException | NoSuchAlgorithmException e) {
                callback.onAuthenticationFailed();
            }
        }
    }

    public void createPrompt(Fragment fragment) {
        // The main executor makes the callbacks run on the UI thread, where showError can show
        // dialogs.
        Executor executor = ContextCompat.getMainExecutor(((BaseFragment) fragment).activity);
        biometricPrompt = new BiometricPrompt(fragment, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // The negative button and user cancellation show no error dialog. Every error
                // code, cancellations included, still reaches the listener's onAuthenticationError
                // below.
                switch (errorCode) {
                    case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                    case BiometricPrompt.ERROR_USER_CANCELED:
                        // do nothing user has intentionally cancelled this flow
                        break;
                    default:
                        showError(errString.toString());
                }
                callback.onAuthenticationError(errorCode, errString.toString());
            }

            @Override
            public void onAuthenticationFailed() {
                // Called for a biometric that was read but not recognised; the prompt stays open
                // for another try.
                super.onAuthenticationFailed();
                callback.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // The authenticated crypto object in the result is not passed on; the listener
                // only learns of the success.
                callback.onAuthenticationSucceeded();
            }
        });

        // The texts come from the base class, so the transaction flow gets its own title and
        // description.
        PromptTexts texts = buildPromptTexts();

        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(texts.title)
                .setDescription(texts.description)
                .setNegativeButtonText(texts.negativeButtonText)
                .build();

        //handle secret key
        generateSecretKeyIfNeeded();
    }

    /**
     * Checks only the fingerprint system feature. A device with other biometric hardware but no
     * fingerprint feature goes to onHardwareNotAvailable.
     */
    public boolean hasFingerprintFeature() {
        return fragment.activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }

}
