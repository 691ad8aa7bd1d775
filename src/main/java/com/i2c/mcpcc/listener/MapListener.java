/*
 * Callback that receives string key-value results in a ConcurrentHashMap.
 */
package com.i2c.mcpcc.listener;

import java.util.concurrent.ConcurrentHashMap;

public interface MapListener {
    void onResult(ConcurrentHashMap<String, String> result);
}
