/*
 * Shared base for the biometric authenticators. It creates an AES key in the Android Keystore that
 * needs user authentication, builds an encrypting Cipher from it for the platform prompt's crypto
 * object, and supplies prompt texts and error dialogs. A SharedPreferences flag,
 * "isSecretKeyGenerated", on the hosting activity records whether the key exists.
 * generateSecretKeyIfNeeded skips generation while the flag is true, and resetSecretKeyFlag clears
 * it so the next call writes a new key under the same alias. Subclasses call
 * generateSecretKeyIfNeeded during setup and createCipher on each authenticate. When the key is
 * unusable, createCipher regenerates it and returns null.
 */
package com.i2c.mcpcc.biometric;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.transactionverification.fragments.TransactionInfo;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Keystore key specs and the AndroidKeyStore key generator used below need API 23.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public abstract class AbstractBiometricManager implements BiometricAuthenticator {

    /**
     * Hosting fragment. Its activity supplies the preferences, resources and context for every
     * operation here, so it must be attached when these methods run.
     */
    protected final BaseFragment fragment;
    /**
     * Receives outcomes. createCipher calls onFingerPrintChange itself, and subclasses forward the
     * other events.
     */
    protected final BiometricAuthListener callback;
    /**
     * Set once, in the constructor, when the host is a TransactionInfo fragment. It only selects
     * which message keys buildPromptTexts uses.
     */
    private boolean isTransactionFlow;

    /**
     * Base constructor shared by the biometric manager implementations.
     */
    protected AbstractBiometricManager(BaseFragment fragment, BiometricAuthListener listener){
        this.fragment = fragment;
        this.callback = listener;
        //Transaction verification uses its own prompt texts
        if(fragment instanceof TransactionInfo){
            isTransactionFlow = true;
        }
    }

    /**
     * Clears only the flag; the keystore entry is left in place. A following
     * generateSecretKeyIfNeeded then overwrites the entry under the same alias. commit writes
     * synchronously, while the success path below uses apply.
     */
    protected final void resetSecretKeyFlag() {
        SharedPreferences preferences = fragment.getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isSecretKeyGenerated", false);
        editor.commit();
    }

    /**
     * The flag defaults to false, so a first run or cleared app data always generates a key.
     */
    protected final void generateSecretKeyIfNeeded() {
        SharedPreferences prefs = fragment.activity.getPreferences(Context.MODE_PRIVATE);
        boolean isSecretKeyGenerated = prefs.getBoolean("isSecretKeyGenerated", false);

        if (isSecretKeyGenerated) {
            return;
        }

        try {
            // The alias here must match loadSecretKey. CBC with no padding matches the
            // "AES/CBC/NoPadding" transformation in createCipher. Because user authentication is
            // required, the key only works through a crypto object unlocked by a successful
            // biometric prompt.
            KeyGenParameterSpec.Builder keyGenerationParams = new KeyGenParameterSpec.Builder(
                    "$BiometryType$",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setUserAuthenticationRequired(true);
            // From API 24 a newly enrolled fingerprint invalidates the key. That later surfaces in
            // createCipher as KeyPermanentlyInvalidatedException and leads to onFingerPrintChange.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                keyGenerationParams.setInvalidatedByBiometricEnrollment(true);
            }

            generateKey(keyGenerationParams.build());

            // The flag is set only after generateKey returns. If generation throws, the flag stays
            // false and the next call tries again.
            SharedPreferences preferences = fragment.activity.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isSecretKeyGenerated", true);
            editor.apply();

        } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchProviderException e) {
            String message = e.getLocalizedMessage();
        }
    }

    /**
     * The AndroidKeyStore provider stores the generated key under the spec's alias, so the
     * returned key object is not needed; loadSecretKey fetches it later by alias.
     */
    protected final void generateKey(KeyGenParameterSpec params) throws NoSuchProviderException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException {
        KeyGenerator keyGenerator;
        keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        keyGenerator.init(params);
        keyGenerator.generateKey();
    }

    /**
     * The message keys depend on isTransactionFlow. Each fetched message is passed to a
     * BaseMethods helper along with a placeholder token. The negative button text is the same in
     * both flows.
     */
    protected PromptTexts buildPromptTexts() {
        PromptTexts texts = new PromptTexts();

        if (isTransactionFlow) {
            texts.title = BaseMethods.replacePlaceHolder(BaseMethods.getMessages(fragment.getActivity(), "12359"),
                    "$AppName$");
            texts.description = BaseMethods.getDynamicMessages(BaseMethods.getMessages(fragment.getActivity(),
                    "12358"), "$BiometricType$");
        } else {
            texts.title = BaseMethods.getDynamicMessages(BaseMethods.getMessages(fragment.getActivity(),
                    "10161"), "$BiometricType$");
            texts.description = BaseMethods.getDynamicMessages(BaseMethods.getMessages(fragment.getActivity(),
                    "10162"), "$BiometricType$");
        }
        texts.negativeButtonText = BaseMethods.getMessages(fragment.getActivity(), "10001");
        return texts;
    }

    /**
     * A null return means the key could not be used and has been reset and regenerated. Callers
     * must report a failure instead of prompting, and a later attempt uses the fresh key.
     */
    @Nullable
    protected final Cipher createCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        try {
            // For an authentication-bound key, init succeeds without authentication, and the
            // prompt then unlocks the initialised cipher.
            cipher.init(Cipher.ENCRYPT_MODE, this.loadSecretKey());
        } catch (KeyPermanentlyInvalidatedException e) {
            //this indicates changes to user's biometric credentials.
            //invalidate generated secured keys
            resetSecretKeyFlag();
            // The key is regenerated before the listener is told about the biometric change, so a
            // retry started from that callback finds a new key.
            generateSecretKeyIfNeeded();
            callback.onFingerPrintChange();
            return null;
        } catch (IOException | CertificateException | UnrecoverableKeyException | InvalidKeyException |
                 KeyStoreException e) {
            //invalidate generated secured keys
            resetSecretKeyFlag();
            generateSecretKeyIfNeeded();
            return null;
        }

        return cipher;
    }

    /**
     * The AndroidKeyStore must be loaded with a null parameter before it can be queried. getKey
     * returns null when nothing is stored under the alias.
     */
    protected final SecretKey loadSecretKey() throws KeyStoreException, UnrecoverableKeyException,
            NoSuchAlgorithmException, CertificateException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        return ((SecretKey)keyStore.getKey("$BiometryType$", null));
    }

    /**
     * Does nothing for a null or empty message or a null fragment. A resource boolean chooses
     * between two dialogs. One is a blurred GenericInfoDialog, which reads the message from
     * CacheManager under "errorMsg" and reports dismissal to the activity. The other is a plain
     * DialogManager dialog. The blurred path requires the activity to be a BaseActivity.
     */
    protected void showError(String errorMessage) {
        if (!BaseMethods.isNullOrEmptyString(errorMessage) && fragment != null) {
            if (fragment.activity.getResources().getBoolean(R.bool.is_app_v4)) {
                CacheManager.getInstance().addWidgetData("errorMsg", errorMessage);
                GenericInfoDialog infoDialog = new GenericInfoDialog(fragment.activity, "GenericErrorDialog",
                        () -> ((BaseActivity)fragment.activity).onDialogDismissed());
                ((BaseActivity)fragment.activity).showBlurredDialog(infoDialog);
            } else {
                DialogManager.showDialog(fragment.getContext(), errorMessage);
            }
        }
    }

    /**
     * Plain holder filled by buildPromptTexts. Its fields are protected so subclasses in this
     * package read them directly.
     */
    public static class PromptTexts {
        protected String title;
        protected String negativeButtonText;
        protected String description;
    }
}
