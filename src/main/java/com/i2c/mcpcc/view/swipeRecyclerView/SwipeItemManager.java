/*
 * Keeps the open state of swipe rows by adapter position, because recycled row views would
 * otherwise keep the state of the item they showed before. bind gives each SwipeLayout one
 * PositionListener, then snaps the layout open or closed to match openPositions. As the user
 * swipes, the listener's callbacks keep openPositions in step, and in Single mode they close the
 * other shown layouts.
 */
package com.i2c.mcpcc.view.swipeRecyclerView;

import android.view.View;

import com.i2c.mcpcc.view.swipeRecyclerView.mode.SwipeMode;
import com.i2c.mcpcc.view.swipeRecyclerView.swipe.SwipeLayoutIdProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * Open state of the swipe rows of one list, by adapter position, so that a recycled row shows the
 * state of the item it is bound to. In Single mode opening a row closes the others.
 */
public class SwipeItemManager {

    private final SwipeLayoutIdProvider provider;
    /**
     * Positions whose rows are open. In Single mode each onOpen clears the set first.
     */
    private final Set<Integer> openPositions = new HashSet<>();
    /**
     * Every layout bound so far. closeAllItems and closeAllExcept walk it, and it only shrinks
     * through removeShownLayouts.
     */
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();
    private SwipeMode mode = SwipeMode.Single;

    public SwipeItemManager(SwipeLayoutIdProvider provider) {
        this.provider = provider;
    }

    /** Binds the row view at position: its SwipeLayout is tracked and shows the item's state. */
    public void bind(View view, int position) {
        int resId = provider.getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = view.findViewById(resId);
        // findViewById also matches the view itself by id, so this covers a row root that is a
        // SwipeLayout without the given id.
        if (swipeLayout == null && view instanceof SwipeLayout) {
            swipeLayout = (SwipeLayout) view;
        }
        if (swipeLayout == null) {
            return;
        }
        // The tag keyed by resId keeps one listener per layout, so a recycled layout does not get
        // another listener on every bind.
        PositionListener listener = (PositionListener) swipeLayout.getTag(resId);
        if (listener == null) {
            listener = new PositionListener(position);
            swipeLayout.addSwipeListener(listener);
            swipeLayout.setTag(resId, listener);
        } else {
            // The position is updated before the open or close below. The events those calls raise
            // are then counted for the new item, not for the one the view showed before. The old
            // item's position stays in openPositions and is reopened when it is bound again.
            listener.position = position;
        }
        shownLayouts.add(swipeLayout);
        // open(false) and close(false) jump without animation, so a recycled row never visibly
        // slides into its item's state.
        if (openPositions.contains(position)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    public void bindView(View view, int position) {
        bind(view, position);
    }

    public SwipeMode getMode() {
        return mode;
    }

    public void setMode(SwipeMode mode) {
        this.mode = mode;
    }

    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout layout : shownLayouts) {
            layout.close();
        }
    }

    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout shown : shownLayouts) {
            if (shown != layout) {
                shown.close();
            }
        }
    }

    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    private class PositionListener implements SwipeLayout.SwipeListener {
        int position;

        PositionListener(int position) {
            this.position = position;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Other rows are closed when the drag starts, not when it ends, so two rows never show
            // open at once. Each closed row removes its own position in onClose.
            if (mode == SwipeMode.Single) {
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == SwipeMode.Single) {
                openPositions.clear();
            }
            openPositions.add(position);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(position);
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    }
}
