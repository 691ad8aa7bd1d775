/*
 * Implemented by the pager's host, which moves the pager when a page calls onNext or onPre.
 */
package com.i2c.mobile.base.sliderPage.callback;

/**
 * Lets a page of a slider ask the pager to move on to the next or the previous page.
 */
public interface ViewPagerCallback {
    void onNext();

    void onPre();
}
