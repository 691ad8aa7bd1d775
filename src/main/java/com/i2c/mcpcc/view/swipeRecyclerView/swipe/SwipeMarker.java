package com.i2c.mcpcc.view.swipeRecyclerView.swipe;

/**
 * Marker interface.
 */
public interface SwipeMarker {
}
