package com.i2c.mobile.base.listener;

/**
 * Switch Status Change listener
 */
public interface SwitchStateChangeListener {
    /**
     * Gives the switch's new checked state.
     */
    void onSwitchStateChanged(boolean checked);
}
