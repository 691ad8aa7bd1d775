package com.i2c.mobile.base.listener;

/**
 * The interface Tab pager callback.
 */
public interface TabPagerCallback {

    /**
     * On method callback.
     *
     * @param hasError the has error
     * @param position the position
     */
    void onMethodCallback(int hasError, int position);
}
