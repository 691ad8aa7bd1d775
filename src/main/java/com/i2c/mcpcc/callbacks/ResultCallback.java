/*
 * Callback that returns a string payload along with an integer response code.
 */
package com.i2c.mcpcc.callbacks;

public interface ResultCallback {
    void callback(String data, int responseCode);
}
