package com.i2c.mcpcc.view.swipeRecyclerView.mode;

/**
 * Controls how many list items may be swiped open at the same time.
 */
public enum  SwipeMode {

    /**
     * Single opens mode only allows one item be opened.
     */
    Single,
    /**
     * Multiple opens mode allows multiple items be opened.
     */
    Multiple;
}
