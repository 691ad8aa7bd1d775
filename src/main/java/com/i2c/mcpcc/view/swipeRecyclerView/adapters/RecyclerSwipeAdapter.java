/*
 * Gives a swipe list adapter one SwipeItemManager and forwards its mode and close requests to it.
 * Subclasses supply the SwipeLayout id for each position through SwipeLayoutIdProvider.
 */
package com.i2c.mcpcc.view.swipeRecyclerView.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.view.swipeRecyclerView.SwipeItemManager;
import com.i2c.mcpcc.view.swipeRecyclerView.SwipeLayout;
import com.i2c.mcpcc.view.swipeRecyclerView.mode.SwipeMode;
import com.i2c.mcpcc.view.swipeRecyclerView.swipe.SwipeLayoutIdProvider;

/**
 * Adapter of a list whose rows are SwipeLayouts. Rows are bound to mItemManger in
 * onBindViewHolder; it keeps track of which rows are open and, in Single mode, closes the others
 * when one opens.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements SwipeLayoutIdProvider {

    /**
     * The adapter is its own id provider. The manager only stores it here and asks it for ids
     * later, when rows are bound after construction.
     */
    public final SwipeItemManager mItemManger = new SwipeItemManager(this);

    public SwipeMode getMode() {
        return mItemManger.getMode();
    }

    /** Single: opening a row closes the open one; Multiple: rows stay open. */
    public void setMode(SwipeMode mode) {
        mItemManger.setMode(mode);
    }

    /** Closes every open row. */
    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    /** Closes every open row except layout. */
    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }
}
