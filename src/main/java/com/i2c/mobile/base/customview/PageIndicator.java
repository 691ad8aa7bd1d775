package com.i2c.mobile.base.customview;

import androidx.viewpager.widget.ViewPager;

/**
 * <h>PageIndicator Class</h>
 * <p>
 * Page change listener that is bound to a ViewPager and indicates its current page.
 */

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Binds the indicator to the pager so it follows the pager's page changes.
     */
    public void setViewPager(ViewPager view);

    /**
     * Same as the one-argument form but starts on initialPosition.
     */
    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    /**
     * Lets a caller still receive page change events from the pager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Call after the pager's pages change so the indicator rebuilds.
     */
    public void notifyDataSetChanged();
}
