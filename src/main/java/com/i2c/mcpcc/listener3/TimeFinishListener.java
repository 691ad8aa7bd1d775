/*
 * Single-method callback interface whose implementers receive a no-argument, no-result
 * notification.
 */
package com.i2c.mcpcc.listener3;

public interface TimeFinishListener {
	
	void onTimeFinish();
}
