/*
 * Callback through which an adapter reports a click, either on one row by index or on the adapter
 * as a whole.
 */
package com.i2c.mcpcc.bulkorder.util;

public interface AdapterClickListener {

	void onViewHolderClick(int index);
	void onAdapterClick();
}
