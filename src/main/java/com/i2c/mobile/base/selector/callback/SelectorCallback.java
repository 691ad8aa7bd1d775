/*
 * Two-way outcome listener: onSuccess carries the response object, and onFailure carries nothing.
 */
package com.i2c.mobile.base.selector.callback;

/**
 * Result of a screen opened to pick or change a value: the server answer on success, or failure.
 */
public interface SelectorCallback {
    void onSuccess(Object data);

    void onFailure();
}
