/*
 * Draws a divider under every visible child of a RecyclerView, using a drawable resource loaded
 * once in the constructor. Drawing happens in onDrawOver, so the lines are painted after the rows
 * and sit on top of them.
 */
package com.i2c.mobile.base.viewholders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;

public class EndlessRecyclerDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    /**
     * Constructor
     */
    public EndlessRecyclerDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.endless_recyclerview_line_divider);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts below the child's bottom margin and is as tall as the drawable; e.g.
            // a child ending at 200 with a 4 px bottom margin and a 2 px drawable gets a line from
            // 204 to 206, spanning the width inside the list's horizontal padding.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }
}
