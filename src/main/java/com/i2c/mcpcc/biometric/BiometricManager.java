package com.i2c.mcpcc.biometric;

import android.os.Build;

import com.i2c.mobile.base.fragment.BaseFragment;

/**
 * Biometric management class will delegate calls to abstract biometric implementation
 */
public class BiometricManager implements BiometricAuthenticator {

    /**
     * Null until createDelegate runs, and stays null below API 23.
     */
    private BiometricAuthenticator delegate;

    @Override
    public com.i2c.mcpcc.biometric.BiometricConstants getStatus() {
        if (delegate != null) {
            return delegate.getStatus();
        }
        // Without a delegate, status is HW_UNAVAILABLE and authenticate does nothing, with no
        // callback.
        return com.i2c.mcpcc.biometric.BiometricConstants.BIOMETRIC_ERROR_HW_UNAVAILABLE;
    }

    @Override
    public void authenticate() {
        if (delegate != null) {
            delegate.authenticate();
        }
    }

    /**
     * Creates the implementation matching the device SDK level.
     *
     * @param fragment fragment that hosts the biometric flow
     */
    public void createDelegate(BaseFragment fragment, BiometricAuthListener listener) {
        // API 24 and up gets the androidx prompt, API 23 gets FingerprintManager. Constructing
        // either checks hardware and may call the listener before this returns. Each call replaces
        // the previous delegate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            delegate = new BiometricManagerV27(fragment, listener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate = new FingerprintBiometricManager(fragment, listener);
        }
    }
}
