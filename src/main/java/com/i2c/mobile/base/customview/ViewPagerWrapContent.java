/*
 * ViewPager that can size itself to its pages and can ignore swipes. When the parent leaves the
 * height open, onMeasure measures every child at its natural height and fixes the pager to the
 * tallest plus padding. The swipeDisabled flag gates both touch entry points, so dragging does
 * nothing while page changes from code still work. getViewAtPosition finds a page by its tag,
 * falling back to the child index.
 */
package com.i2c.mobile.base.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose height wraps its tallest page (a plain ViewPager fills its parent), and whose
 * swiping can be turned off so that pages only change from code.
 */
public class ViewPagerWrapContent extends ViewPager {

    /**
     * False by default, so the pager swipes until told otherwise.
     */
    private boolean swipeDisabled;

    public ViewPagerWrapContent(Context context) {
        super(context);
    }

    public ViewPagerWrapContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Only wrap-content style heights are recomputed; an EXACTLY height from the parent is
        // left as given.
        if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each child is measured with an open height to get its natural size; for example,
                // pages of 300 and 450 px with 16 px top and bottom padding give an exact 482.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no children, or only zero-height ones, the original spec goes through
            // unchanged.
            if (height > 0) {
                height += getPaddingTop() + getPaddingBottom();
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSwipeDisabled(boolean swipeDisabled) {
        this.swipeDisabled = swipeDisabled;
    }

    /**
     * The page view of an adapter position: the child tagged with it (TabsPagerAdapter tags each
     * page it adds), else the child added at that index.
     */
    public View getViewAtPosition(int position) {
        // The position is boxed to an Integer and compared by equals against each view's tag.
        View view = findViewWithTag(position);
        return view != null ? view : getChildAt(position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false keeps touches with the children instead of starting a page drag.
        return !swipeDisabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !swipeDisabled && super.onTouchEvent(event);
    }
}
