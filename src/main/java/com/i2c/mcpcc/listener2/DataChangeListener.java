/*
 * Listener with one no-argument callback signalling that data changed.
 */
package com.i2c.mcpcc.listener2;

public interface DataChangeListener {
    void onDataChanges();
}
