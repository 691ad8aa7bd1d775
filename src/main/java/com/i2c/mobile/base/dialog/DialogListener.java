/*
 * Callback with one method, fired when a dialog is dismissed.
 */
package com.i2c.mobile.base.dialog;

public interface DialogListener  {

    void onDialogDismissed();
}
