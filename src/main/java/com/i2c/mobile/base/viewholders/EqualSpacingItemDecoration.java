/*
 * Sets item offsets so a list gets one spacing value around its outer edge and between neighbours.
 * Each item takes the spacing on its leading side and across. Only the last item, or the last
 * column or row in a grid, also adds it on the trailing side. The display mode is either fixed at
 * construction or resolved from the layout manager on the first offset request and kept for later
 * calls.
 */
package com.i2c.mobile.base.viewholders;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same spacing (pixels) around and between the items of a list: display mode
 * {@link #HORIZONTAL} (0), {@link #VERTICAL} (1) or {@link #GRID} (2). A mode of -1 is taken from
 * the list's layout manager.
 */
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int GRID = 2;

    private final int spacing;
    /**
     * Not final: -1 is replaced once by resolveDisplayMode and never resolved again, so a later
     * change of layout manager keeps the first mode.
     */
    private int displayMode;

    public EqualSpacingItemDecoration(int spacing) {
        this(spacing, -1);
    }

    public EqualSpacingItemDecoration(int spacing, int displayMode) {
        this.spacing = spacing;
        this.displayMode = displayMode;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (displayMode == -1) {
            displayMode = resolveDisplayMode(layoutManager);
        }
        if (displayMode == HORIZONTAL) {
            outRect.left = spacing;
            // Example: 3 items with spacing 8 get lefts 8, 8, 8 and rights 0, 0, 8, so every gap
            // and both ends measure 8.
            outRect.right = position == itemCount - 1 ? spacing : 0;
            outRect.top = spacing;
            outRect.bottom = spacing;
        } else if (displayMode == VERTICAL) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;
            outRect.bottom = position == itemCount - 1 ? spacing : 0;
        } else if (displayMode == GRID && layoutManager instanceof GridLayoutManager) {
            int cols = ((GridLayoutManager) layoutManager).getSpanCount();
            // Rounds up: 7 items in 3 columns make 3 rows, so position 6 (column 0, row 2) gets
            // bottom spacing as part of the last row.
            int rows = (itemCount + cols - 1) / cols;
            outRect.left = spacing;
            // Column and row come from the adapter position, which matches the grid only while
            // each item takes one span. In GRID mode with any other layout manager, no offsets are
            // set.
            outRect.right = position % cols == cols - 1 ? spacing : 0;
            outRect.top = spacing;
            outRect.bottom = position / cols == rows - 1 ? spacing : 0;
        }
    }

    private int resolveDisplayMode(RecyclerView.LayoutManager layoutManager) {
        // Checked before LinearLayoutManager because GridLayoutManager extends it.
        if (layoutManager instanceof GridLayoutManager) {
            return GRID;
        }
        if (layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).canScrollHorizontally()) {
            return HORIZONTAL;
        }
        return VERTICAL;
    }
}
