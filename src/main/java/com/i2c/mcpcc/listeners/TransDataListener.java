/*
 * Single-callback contract for telling a listener that transaction data changed.
 */
package com.i2c.mcpcc.listeners;

public interface TransDataListener{
	 void onTransDataChanged();
}
