/*
 * Single-method callback that passes a string amount and an int position.
 */
package com.i2c.mcpcc.callback;

public interface FieldCallback {
    void callback(String amount, int position);
}
