package com.i2c.mobile.base.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.i2c.mobile.base.sliderPage.callback.ViewPagerCallback;

/**
 * <h>SliderViewPager.java</h>
 * <p>
 * This class is used for swipe the page , next and previous.
 * </p>
 */
public class SliderViewPager extends ViewPagerWrapContent {

    /**
     * View callback
     */
    public ViewPagerCallback callback;

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public SliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This method is used for slide the next page.
     */
    public void onNext() {
        // With no callback set, moving next or back does nothing.
        if (callback != null) {
            callback.onNext();
        }
    }

    /**
     * This method is used for slide the previous page.
     */

    public void onPre() {
        if (callback != null) {
            callback.onPre();
        }
    }

    /**
     * Intentionally left empty; page selection needs no handling here.
     */
    public void onPageSelected(int position) {
    }

    public void setSwipeEnabled(boolean enable) {
        // Inverts the flag because the parent stores a disabled state rather than an enabled one.
        setSwipeDisabled(!enable);
    }

}
