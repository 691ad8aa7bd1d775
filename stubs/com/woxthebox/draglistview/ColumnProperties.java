// Stand-in for DragListView (com.woxthebox, customised fork: DragItem takes its view, getmDragItem(),
// scrollColumn(step)): how one board column is set up.
package com.woxthebox.draglistview;

import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Bundles one board column's settings: its adapter, layout manager, fixed-item-size flag and two
 * background colours (both transparent unless set). Unlike the library's builder, this one cannot
 * take a column header or a column drag view.
 */
public class ColumnProperties {
    final DragItemAdapter<?, ?> mDragItemAdapter;
    final RecyclerView.LayoutManager mLayoutManager;
    final boolean mHasFixedItemSize;
    final int mColumnBackgroundColor;
    final int mItemsSectionBackgroundColor;

    private ColumnProperties(Builder builder) {
        mDragItemAdapter = builder.mDragItemAdapter;
        mLayoutManager = builder.mLayoutManager;
        mHasFixedItemSize = builder.mHasFixedItemSize;
        mColumnBackgroundColor = builder.mColumnBackgroundColor;
        mItemsSectionBackgroundColor = builder.mItemsSectionBackgroundColor;
    }

    public static class Builder {
        private final DragItemAdapter<?, ?> mDragItemAdapter;
        private RecyclerView.LayoutManager mLayoutManager;
        private boolean mHasFixedItemSize;
        private int mColumnBackgroundColor = Color.TRANSPARENT;
        private int mItemsSectionBackgroundColor = Color.TRANSPARENT;

        private Builder(DragItemAdapter<?, ?> adapter) {
            mDragItemAdapter = adapter;
        }

        public static Builder newBuilder(DragItemAdapter<?, ?> adapter) {
            return new Builder(adapter);
        }

        public Builder setLayoutManager(LinearLayoutManager layoutManager) {
            mLayoutManager = layoutManager;
            return this;
        }

        public Builder setHasFixedItemSize(boolean hasFixedItemSize) {
            mHasFixedItemSize = hasFixedItemSize;
            return this;
        }

        public Builder setColumnBackgroundColor(int color) {
            mColumnBackgroundColor = color;
            return this;
        }

        public Builder setItemsSectionBackgroundColor(int color) {
            mItemsSectionBackgroundColor = color;
            return this;
        }

        public ColumnProperties build() {
            return new ColumnProperties(this);
        }
    }
}
