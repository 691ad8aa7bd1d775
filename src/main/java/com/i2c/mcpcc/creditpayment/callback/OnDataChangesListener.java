/*
 * Callback with no arguments, fired to report that some data has changed.
 */
package com.i2c.mcpcc.creditpayment.callback;

public interface OnDataChangesListener {
    void onDataChanges();
}
