package com.i2c.mcpcc.view.swipeRecyclerView.swipe;

/**
 * Supplies the layout resource id of the swipe container for each list position, so different rows
 * can use different swipe layouts.
 */
public interface SwipeLayoutIdProvider {
    /**
     * Gets the swipe layout resource id attached to the element of the given index number
     * @param position index number
     * @return the swipe layout resource id
     */
    int getSwipeLayoutResourceId(int position);
}
