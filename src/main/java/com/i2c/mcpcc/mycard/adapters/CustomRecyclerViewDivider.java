/*
 * Draws a drawable as a horizontal line under each visible RecyclerView child, spanning the
 * parent's width inside its left and right padding.
 */
package com.i2c.mcpcc.mycard.adapters;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public CustomRecyclerViewDivider(Drawable mDivider) {
        this.mDivider = mDivider;
    }

    @Override
    public void onDraw(@NonNull Canvas c, RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // One divider for each attached child, the last one included.
        for (int i = 0; i <= childCount - 1; i++) {
            View child = parent.getChildAt(i);

            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Example: a child bottom of 200 with a bottom margin of 8 and a drawable 2 pixels
            // high gives bounds from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            // Drawn in onDraw and no item offsets are added, so the line shows in the space the
            // child's bottom margin leaves.
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
