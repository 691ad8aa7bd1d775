/*
 * Reports a selected code and whether the selector was closed.
 */
package com.i2c.mobile.base.listener;

public interface BaseSelectorCallback {
    void onDataSelected(String code,boolean isClosed);
}
