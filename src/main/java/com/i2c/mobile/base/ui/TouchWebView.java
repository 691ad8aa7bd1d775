/*
 * WebView whose onTouchEvent either refuses every touch while disabled, or, on each press, asks
 * its ancestors to stop intercepting the gesture before handling it normally.
 */
package com.i2c.mobile.base.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that can be made untouchable ({@link #setTouchEnable(boolean)}), e.g. when it only shows
 * content inside a scrolling screen. While touch is enabled it keeps its parents from taking its
 * scroll gestures.
 */
public class TouchWebView extends WebView {

    /**
     * Touch is enabled by default and only setTouchEnable turns it off.
     */
    private boolean touchEnable = true;

    public TouchWebView(Context context) {
        super(context);
    }

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            // Returning false consumes nothing, so the gesture is left to the parent views and the
            // page does not react.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Asked only on ACTION_DOWN, since the request lasts for the current gesture and has
            // to be repeated on each new press.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
