/*
 * Draws a horizontal divider line under each visible child of a RecyclerView, on top of the rows.
 * The one-argument constructor uses the default line drawable. The two-argument constructor takes
 * a drawable resource id from the caller. Both store the drawable in mDivider, the only state
 * onDrawOver reads.
 */
package com.i2c.mobile.base.viewholders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.line_divider);
    }

    public SimpleDividerItemDecoration(Context context, int dividerId) {
        mDivider = context.getResources().getDrawable(dividerId);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Each line begins just past the child's bottom margin and is as tall as the
            // drawable's intrinsic height. For example, a bottom at 300, a margin of 0 and a 1 px
            // drawable give bounds from 300 to 301, between the list's left and right padding.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }
}
