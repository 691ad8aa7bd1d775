/*
 * Callback receiving a result string, with a request code that tells requests apart.
 */
package com.i2c.mcpcc.callback.api;

public interface ResultCallback {
    public void callback(String result,int requestCode);
}
