/*
 * Same callback signature as TransDataListener, but an unrelated type, so neither can stand in for
 * the other.
 */
package com.i2c.mcpcc.listeners;

public interface TransDataObserver {
	void onTransDataChanged();
}
