/*
 * Single no-argument callback, onDoneClicked, invoked when done is pressed.
 */
package com.i2c.mobile.base.listener;

public interface DoneCallback {
    void onDoneClicked();
}
