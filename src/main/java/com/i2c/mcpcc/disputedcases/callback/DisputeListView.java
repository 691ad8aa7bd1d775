/*
 * Callbacks for opening a dispute by integer case id or refreshing dynamic data at a list
 * position.
 */
package com.i2c.mcpcc.disputedcases.callback;

public interface DisputeListView {
    void viewDisputeDetail(int caseId);

    void setDynamicData(int position);
}
