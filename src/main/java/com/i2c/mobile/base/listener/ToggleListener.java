/*
 * Single no-argument callback for a click on the neutral state.
 */
package com.i2c.mobile.base.listener;

public interface ToggleListener {
    void onNeutralStateClick();
}
