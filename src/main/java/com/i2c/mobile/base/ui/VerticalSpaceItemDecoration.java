/*
 * Item decoration that adds a bottom offset to list rows, reading each row's adapter position
 * whenever offsets are requested.
 */
package com.i2c.mobile.base.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space (pixels) below every item of a list except the last one.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // For example, with 4 items, positions 0 to 2 get the space and position 3 gets none. A
        // single-item list gets no space, and neither does a row with no adapter position or a
        // list with no adapter.
        if (adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1) {
            outRect.bottom = verticalSpaceHeight;
        }
    }
}
