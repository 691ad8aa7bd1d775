package com.i2c.mobile.base.listener;

/**
 * Timer Call back Interface
 */
public interface TimerCallback {
    /**
     * Method called when Timer is about to finish
     */
    void warningTimeAlert(long remaining);
}
