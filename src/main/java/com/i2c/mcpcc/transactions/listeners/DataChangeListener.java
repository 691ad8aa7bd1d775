package com.i2c.mcpcc.transactions.listeners;

/**
 * Callers should refetch rather than reuse cached data.
 */
public interface DataChangeListener {

    /**
     * Data Changed. Fetch new data from MCP.
     */
    void onDataChanges();
}
