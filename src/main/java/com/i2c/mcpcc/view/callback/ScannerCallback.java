/*
 * Lets a caller learn that the QR scanner was left without a result.
 */
package com.i2c.mcpcc.view.callback;

/**
 * Told when the QR scanner is left without a result: the user closed it or the camera permission
 * was refused.
 */
public interface ScannerCallback {
    void onCancel();
}
