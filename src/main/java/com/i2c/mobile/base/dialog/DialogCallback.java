/*
 * Callback for dialog button clicks, keyed by button and dialog ids, plus text changes.
 */
package com.i2c.mobile.base.dialog;

public interface DialogCallback {

    void onButtonClick(String buttonId, String dialogID);

    void onTextChange(String Text);
}
