/*
 * Callback that delivers a selection as a map of named values.
 */
package com.i2c.mcpcc.transactions.listeners;

import java.util.concurrent.ConcurrentHashMap;

public interface DataSelectionListener2 {

    void onDataSelected(ConcurrentHashMap<String, Object> map);
}
