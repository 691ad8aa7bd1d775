/*
 * Two callbacks: one passes an error message, one passes a clicked utility button's property.
 */
package com.i2c.mobile.base.listener;

public interface DefaultInputWidgetCallbacks {

    void onErrorTriggered(String message);

    void onUtilityButtonClicked(String property);
}
