/*
 * Callback that receives a selection as a map of string keys to objects.
 */
package com.i2c.mcpcc.creditpayment.callback;

import java.util.concurrent.ConcurrentHashMap;

public interface OnDataSelectedListener {
    void onDataSelected(ConcurrentHashMap<String, Object> selection);
}
