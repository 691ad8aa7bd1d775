/*
 * Single-pick listener: CalendarFragment both implements it and uses it to hand back a range.
 */
package com.i2c.mobile.base.selector.callback;

import com.i2c.mobile.base.model.KeyValuePair;

/**
 * Receives the entry that the user picked in a selector.
 */
public interface DataSelectorCallback {
    void onDataSelected(KeyValuePair data);
}
