/*
 * Single-method listener that a selector widget calls with the newly shown entry.
 */
package com.i2c.mobile.base.selector.callback;

import com.i2c.mobile.base.model.KeyValuePair;

/**
 * Told when the value shown by a selector widget changes.
 */
public interface DataChangedCallback {
    void onDataChanged(KeyValuePair data);
}
