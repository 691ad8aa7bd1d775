/*
 * Listener that receives the whole list of entries a selector fetched for display.
 */
package com.i2c.mobile.base.selector.callback;

import com.i2c.mobile.base.model.KeyValuePair;

import java.util.List;

/**
 * Receives the data set that a selector fetched for its list.
 */
public interface DataFetcherCallback {
    void onDataFetched(List<KeyValuePair> data);
}
