/*
 * Listener for multi-choice selectors that receives all picked entries together as one list.
 */
package com.i2c.mobile.base.selector.callback;

import com.i2c.mobile.base.model.KeyValuePair;

import java.util.List;

/**
 * Receives every entry that the user picked in a multi-choice selector.
 */
public interface MultiDataSelectorCallback {
    void onMultiDataSelected(List<KeyValuePair> data);
}
