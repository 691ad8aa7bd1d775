/*
 * Callback through which a line item list hands row positions to its host for edit, delete and
 * collapse actions.
 */
package com.i2c.mcpcc.bulkorder.util;

public interface CardLineItemListener {
    void onEditClickListener(int position);
    void deleteActionInterface(final int index);
    void collapseRemainingViews(int position);
}
