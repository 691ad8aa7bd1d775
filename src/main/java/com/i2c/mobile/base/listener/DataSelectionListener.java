/*
 * Delivers a selected KeyValuePair together with the from string given by the caller.
 */
package com.i2c.mobile.base.listener;

import com.i2c.mobile.base.model.KeyValuePair;

public interface DataSelectionListener {

    void onDataSelected(KeyValuePair selectedItem, String from);
}
