/*
 * Runs fingerprint authentication on Android M and later with a user-authenticated key from the
 * Android Keystore, and shows a custom verification dialog. getFingerprintStatus checks the
 * hardware, enrolled fingerprints and a secure lock screen, and stores the FingerprintManager in a
 * field. startFingerprintEnrollmentFlow then creates a fresh CancellationSignal and tries an AES
 * cipher key first, falling back to an EC signing key. Each attempt ends in startAuth, which
 * forwards the framework callbacks to the FingerprintListener. Static helpers turn framework and
 * app error codes into messages: they prefer configured texts with placeholder substitution and
 * fall back to string resources.
 */
package com.i2c.mobile.base.util;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.IConfigurationManager;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.listener.FingerprintListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.widget.BaseTextView;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerprintHandler {
    /**
     * Signature algorithm and named curve for the fallback EC key pair built in
     * genSignatureAndStartAuth.
     */
    private static final String ALGORITHM_NAME = "SHA256withECDSA";
    private static final String ALGORITHM_PARAMETER = "secp256r1";
    /**
     * Serves two roles: the Keystore alias for both generated keys, and the placeholder token that
     * getErrorMsg replaces inside configured messages.
     */
    public static final String BIOMETRIC_TYPE_KEY = "$BiometryType$";
    public static final String BIOMETRIC_TYPE_KEY_NEW = "$BiometricType$";
    /**
     * Button ids passed to FingerprintListener.onDialogButtonClick by the verification dialog.
     */
    public static final int CANCEL_TOUCH_BUTTON_ID = 0;
    public static final String DISABLE_BIOMETRIC_PARAM = "disable";
    public static final String ENABLE_BIOMETRIC_PARAM = "enable";
    public static final int ENTER_CREDENTIALS_TOUCH_BUTTON_ID = 1;
    /**
     * App-defined codes that getErrorMsg accepts alongside FingerprintManager error codes; 101 is
     * also reported when neither key setup succeeds.
     */
    public static final int FINGER_PRINT_AUTHENTICATION_FAILED = 101;
    public static final int FINGER_PRINT_KEY_GUARD_SECURE_ALERT_ID = 102;
    public static final String LOG_TAG = "FingerprintHandler";
    private static final String PROVIDER = "AndroidKeyStore";
    @NonNull
    private final Context context;
    /**
     * Replaced on every startFingerprintEnrollmentFlow call, then handed to authenticate and to
     * the listener so either side can cancel the scan.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Assigned only in initCipherAndStartAuth, and passed to authenticate as it stands.
     */
    private FingerprintManager.CryptoObject cryptoObject;

    @Nullable
    private BaseTextView enterCredentialsTouchId;

    @Nullable
    private final FingerprintListener fingerprintListener;

    /**
     * Set by getFingerprintStatus or startFingerprintEnrollmentFlow; startAuth dereferences it
     * without a check, so one of those must run first.
     */
    @Nullable
    private FingerprintManager fingerprintManager;

    @Nullable
    private BaseTextView titleTouchId;
    @Nullable
    private Dialog verifyTouchIdDialog;
    @NonNull
    public static String DB_MESSAGE_2071 = "2071";
    @NonNull
    public static String DB_MESSAGE_2072 = "2072";
    @NonNull
    public static String DB_MESSAGE_2074 = "2074";
    @NonNull
    public static String DB_MESSAGE_2076 = "2076";
    @NonNull
    public static String DB_MESSAGE_3250 = "3250";
    /**
     * Results of getFingerprintStatus, where zero means fingerprint login can proceed.
     */
    public static int FINGERPRINT_ERROR_ENROLLED_FINGER_PRINTS = 1;
    public static int FINGERPRINT_ERROR_HARDWARE_DETECT = 2;
    public static int FINGERPRINT_ERROR_KEY_GUARD_SECURE = 3;
    public static int FINGERPRINT_DETECT_SUCCESS = 0;

    public FingerprintHandler(@NonNull Context context, @Nullable FingerprintListener fingerprintListener) {
        this.context = context;
        this.fingerprintListener = fingerprintListener;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean genSignatureAndStartAuth() {
        try {
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, PROVIDER);
            keyPairGen.initialize(new KeyGenParameterSpec.Builder(BIOMETRIC_TYPE_KEY, KeyProperties.PURPOSE_SIGN)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec(ALGORITHM_PARAMETER))
                    .setUserAuthenticationRequired(true)
                    .build());
            keyPairGen.generateKeyPair();

            KeyStore keyStore = KeyStore.getInstance(PROVIDER);
            // An AndroidKeyStore instance must be loaded with a null parameter before getKey can
            // read entries.
            keyStore.load(null);
            Signature signature = Signature.getInstance(ALGORITHM_NAME);
            signature.initSign((PrivateKey) keyStore.getKey(BIOMETRIC_TYPE_KEY, null));
            // startAuth dereferences fingerprintManager, which startFingerprintEnrollmentFlow
            // ensures is assigned before this runs.
            startAuth();
            // Runs only after authenticate has been called, so a listener that cancels through
            // this signal stops a scan that is already running.
            if (fingerprintListener != null) fingerprintListener.onStartAuthSucceeded(cancellationSignal);
            return true;
        } catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException
                 | KeyStoreException | CertificateException | IOException | UnrecoverableKeyException
                 | InvalidKeyException | ProviderException ignored) {
            return false;
        }
    }


    /**
     * Replaces every occurrence of value in string with the placeholder map's entry for value; if
     * the map has no such key, string comes back unchanged. For example, "Use $BiometryType$ now"
     * with a mapping to "Face" gives "Use Face now". The mapped value must be a CharSequence,
     * because of the cast.
     */
    public static String getDynamicMessages(String string, @NonNull String value) {
        if (IConfigurationManager.getPlaceHoldersMap().containsKey(value)) {
            string = string.replace(value, (CharSequence) IConfigurationManager.getPlaceHoldersMap().get(value));
        }
        return string;
    }


    /**
     * Each branch loads a configured message by id, substitutes the biometric placeholder, and
     * returns it unless it is null or empty, in which case a string resource is used instead. The
     * lookup and substitution run twice whenever the configured text is used.
     */
    public static String getErrorMsg(Context context, int errorCode) {
        switch (errorCode) {
            case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                return BaseMethods.isNullOrEmptyString(getDynamicMessages(AppManager.getConfigManager().getMessages(context,
                        DB_MESSAGE_2076), BIOMETRIC_TYPE_KEY)) ? context.getString(R.string.touchIdHardWareNotAvailableMsg) : getDynamicMessages(AppManager.getConfigManager().getMessages(context,
                        DB_MESSAGE_2076), BIOMETRIC_TYPE_KEY);
            case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                // An empty result makes showFingerprintErrorAlert show nothing, so a cancelled
                // scan stays silent.
                return "";
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT:
                return BaseMethods.isNullOrEmptyString(getDynamicMessages(AppManager.getConfigManager().getMessages(context,
                        DB_MESSAGE_3250), BIOMETRIC_TYPE_KEY)) ? context.getString(R.string.touchIdLockedMsg) : getDynamicMessages(AppManager.getConfigManager().getMessages(context,
                        DB_MESSAGE_3250), BIOMETRIC_TYPE_KEY);
            case FINGER_PRINT_AUTHENTICATION_FAILED:
                return BaseMethods.isNullOrEmptyString(getDynamicMessages(AppManager.getConfigManager().getMessages(context,
                        DB_MESSAGE_2071), BIOMETRIC_TYPE_KEY)) ? context.getString(R.string.touchIdAuthFailed) : getDynamicMessages(AppManager.getConfigManager().getMessages(context,
                        DB_MESSAGE_2071), BIOMETRIC_TYPE_KEY);
            case FINGER_PRINT_KEY_GUARD_SECURE_ALERT_ID:
                return BaseMethods.isNullOrEmptyString(getDynamicMessages(AppManager.getConfigManager().getMessages(context,
                        DB_MESSAGE_2074), BIOMETRIC_TYPE_KEY)) ? context.getString(R.string.touchIdPasscodeErrorMsg) : getDynamicMessages(AppManager.getConfigManager().getMessages(context,
                        DB_MESSAGE_2074), BIOMETRIC_TYPE_KEY);
            // Any unlisted code reuses the same configured message id as an authentication
            // failure, but falls back to a different resource string.
            default:
                return BaseMethods.isNullOrEmptyString(getDynamicMessages(AppManager.getConfigManager().getMessages(context,
                        DB_MESSAGE_2071), BIOMETRIC_TYPE_KEY)) ? context.getString(R.string.touchIdVerificationMsg) : getDynamicMessages(AppManager.getConfigManager().getMessages(context,
                        DB_MESSAGE_2071), BIOMETRIC_TYPE_KEY);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean initCipherAndStartAuth() {
        try {
            KeyStore keyStore = KeyStore.getInstance(PROVIDER);
            keyStore.load(null);

            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, PROVIDER);
            generator.init(new KeyGenParameterSpec.Builder(BIOMETRIC_TYPE_KEY, KeyProperties.PURPOSE_ENCRYPT |
                    KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            generator.generateKey();

            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_NONE);
            keyStore.load(null);
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(BIOMETRIC_TYPE_KEY, null));
            cryptoObject = new FingerprintManager.CryptoObject(cipher);
            startAuth();
            if (fingerprintListener != null) {
                fingerprintListener.onStartAuthSucceeded(cancellationSignal);
            }
            return true;
        } catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException
                 | KeyStoreException | CertificateException | IOException | UnrecoverableKeyException
                 | InvalidKeyException | NoSuchPaddingException | ProviderException ignored) {
            return false;
        }
    }

    /**
     * Answers true unless the device runs M or later, a context is given, the fingerprint service
     * exists and it reports no hardware; older devices and a null context therefore count as
     * having hardware.
     */
    public static boolean isHardwareDetected(Context context) {
        boolean isHardWareFound = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null) {
                isHardWareFound = fingerprintManager.isHardwareDetected();
            }
        }
        return isHardWareFound;
    }

    /**
     * The cancelable flag works as a show switch: with false, or with an empty message such as the
     * one for a cancelled scan, no dialog appears.
     */
    public static void showFingerprintErrorAlert(Context context, int errorCode, boolean cancelable) {
        String msg = getErrorMsg(context, errorCode);
        if (!BaseMethods.isNullOrEmptyString(msg) && cancelable) {
            DialogManager.showDialog(context, msg);
        }
    }

    public void dismissFingerprintDialog() {
        if (verifyTouchIdDialog != null && verifyTouchIdDialog.isShowing()) {
            verifyTouchIdDialog.dismiss();
        }
    }

    /**
     * Checks run in this order: API level, service present, hardware, enrolled fingerprints,
     * secure keyguard; the first failure wins. A null context skips every check and reports
     * success. A side effect stores the manager in the field that startAuth uses.
     */
    public int getFingerprintStatus() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return FINGERPRINT_ERROR_HARDWARE_DETECT;
        }
        if (context != null) {
            fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager == null)
                return FINGERPRINT_ERROR_HARDWARE_DETECT;
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (fingerprintManager != null && !fingerprintManager.isHardwareDetected())
                return FINGERPRINT_ERROR_HARDWARE_DETECT;
            if (fingerprintManager != null && !fingerprintManager.hasEnrolledFingerprints())
                return FINGERPRINT_ERROR_ENROLLED_FINGER_PRINTS;
            if (fingerprintManager != null && !keyguardManager.isKeyguardSecure())
                return FINGERPRINT_ERROR_KEY_GUARD_SECURE;
        }
        return FINGERPRINT_DETECT_SUCCESS;
    }

    /**
     * Does nothing before showVerificationAlert has created the button; afterwards it reveals the
     * button that starts out hidden.
     */
    public void showCredentialsTouchIdButton() {
        if (enterCredentialsTouchId != null && enterCredentialsTouchId.getVisibility() == View.GONE) {
            enterCredentialsTouchId.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a non-cancelable dialog from the verification layout and replaces the dialog and view
     * fields on each call. Both buttons use the cancellationSignal argument, not the field, to
     * stop the scan. The credentials button starts hidden until showCredentialsTouchIdButton
     * reveals it.
     */
    public void showVerificationAlert(Context context, CancellationSignal cancellationSignal, String touchIdVerificationMsg) {
        verifyTouchIdDialog = new Dialog(context);
        verifyTouchIdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        verifyTouchIdDialog.setCancelable(false);
        verifyTouchIdDialog.setContentView(R.layout.touch_id_verification);
        titleTouchId = verifyTouchIdDialog.findViewById(R.id.titleTouchId);
        // The title resource "Verify" and the app name "Pay" would give: Verify "Pay".
        titleTouchId.setText(context.getString(R.string.touch_id_title) + " " + "\"" + context.getString(R.string.app_name) + "\"");
        BaseTextView descTouchId = verifyTouchIdDialog.findViewById(R.id.descTouchId);
        descTouchId.setText(touchIdVerificationMsg);

        BaseTextView cancelTouchId = (BaseTextView) verifyTouchIdDialog.findViewById(R.id.CancelTouchId);
        cancelTouchId.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Dismiss, cancel the scan, then report which button was pressed; the same three
                // steps follow for the credentials button.
                verifyTouchIdDialog.dismiss();
                if (cancellationSignal != null) {
                    cancellationSignal.cancel();
                }
                fingerprintListener.onDialogButtonClick(CANCEL_TOUCH_BUTTON_ID);
            }
        });

        enterCredentialsTouchId = (BaseTextView) verifyTouchIdDialog.findViewById(R.id.enterCredentialsTouchId);
        enterCredentialsTouchId.setVisibility(View.GONE);
        enterCredentialsTouchId.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                verifyTouchIdDialog.dismiss();
                if (cancellationSignal != null) {
                    cancellationSignal.cancel();
                }
                fingerprintListener.onDialogButtonClick(ENTER_CREDENTIALS_TOUCH_BUTTON_ID);
            }
        });

        verifyTouchIdDialog.show();
    }

    /**
     * Only has an effect after showVerificationAlert has bound the title view.
     */
    public void showVerificationAlertTitle(String title) {
        if (titleTouchId != null) {
            titleTouchId.setText(title);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void startAuth() {
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0,
                new FingerprintManager.AuthenticationCallback() {
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        if (fingerprintListener != null) {
                            fingerprintListener.onAuthenticationError(errorCode);
                        }
                    }

                    // Help prompts from the sensor, such as a partial touch, are dropped and not
                    // shown.
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    }

                    public void onAuthenticationFailed() {
                        if (fingerprintListener != null) {
                            fingerprintListener.onAuthenticationFailed();
                        }
                    }

                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        if (fingerprintListener != null) {
                            fingerprintListener.onAuthenticationSucceeded();
                        }
                    }
                }, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void startFingerprintEnrollmentFlow() {
        if (fingerprintManager == null) {
            fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
        if (fingerprintManager == null) {
            if (fingerprintListener != null) {
                fingerprintListener.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE);
            }
            return;
        }
        cancellationSignal = new CancellationSignal();
        // Short-circuit evaluation tries the signature key only after the cipher path fails. If
        // both fail, the listener receives 101, which getErrorMsg maps to the
        // authentication-failed message.
        if (!initCipherAndStartAuth() && !genSignatureAndStartAuth()) {
            if (fingerprintListener != null) {
                fingerprintListener.onAuthenticationError(FINGER_PRINT_AUTHENTICATION_FAILED);
            }
        }
    }
}
