/*
 * Single callback that passes the changed text as a String.
 */
package com.i2c.mobile.base.listener;

public interface TextChangeCallback {
    void onTextChanged(String data);

}
