/*
 * Single-method callback fired when a blurred dialog is dismissed.
 */
package com.i2c.mobile.base.dialog;

public interface BlurredDialogListener {
    void onBlurredDialogDismissed();
}
