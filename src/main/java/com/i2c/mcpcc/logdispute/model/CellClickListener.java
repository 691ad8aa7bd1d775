/*
 * Callback with one method that reports a cell click together with an expanded flag.
 */
package com.i2c.mcpcc.logdispute.model;

public interface CellClickListener {
    void cellClicked(boolean isExpanded);
}
