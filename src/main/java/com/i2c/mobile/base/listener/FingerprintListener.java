package com.i2c.mobile.base.listener;

import android.os.CancellationSignal;

import com.i2c.mobile.base.util.BaseMethods;

/**
 * The type Fingerprint listener.
 */
public abstract class FingerprintListener {
    /**
     * On authentication error
     *
     * @param errMsgId
     */
    public abstract void onAuthenticationError(int errMsgId);

    /**
     * On authentication Succeeded
     *
     */
    public abstract void onAuthenticationSucceeded();

    /**
     * On start auth Succeeded
     *
     */
    public abstract void onStartAuthSucceeded(CancellationSignal cancellationSignal);

    /**
     * On authentication failed
     *
     */
    public void onAuthenticationFailed() {
        // Optional hook: the default only writes a debug log line, so subclasses need not override
        // it.
        BaseMethods.debugLogI("INFO", "Empty Method");
    }


    /**
     * On Dialog Button Click
     *
     * @param btnId
     */
    public void onDialogButtonClick(int btnId) {
        // Optional hook like onAuthenticationFailed; by default it only logs, and the button id is
        // ignored.
        BaseMethods.debugLogI("INFO", "Empty Method");
    }


}
