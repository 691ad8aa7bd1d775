package com.i2c.mobile.base.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * <h>FullHeightGridView</h>
 * <p>
 * This class contains implementation for FullHeightGridView.
 * This class is used to display the grid at its full height.
 */
public class FullHeightGridView extends GridView {

    /**
     * Constructors
     */
    public FullHeightGridView(Context context) {
        super(context);
    }

    /**
     * Measures tall enough for every row, so the grid never scrolls itself and is meant to sit
     * inside a scrolling parent.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest AT_MOST height so that all rows are laid out
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because the top two
        // bits hold the mode; a larger value would corrupt the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    /**
     * Constructors
     */
    public FullHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructors
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public FullHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    public FullHeightGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
