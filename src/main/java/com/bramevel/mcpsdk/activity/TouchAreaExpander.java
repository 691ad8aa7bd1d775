/*
 * A Runnable meant to run after layout. run reads the button's hit rectangle, widens it toward a
 * 48dp minimum, keeps it inside the container and installs it as the container's TouchDelegate.
 */
package com.bramevel.mcpsdk.activity;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Grows the touch area of a small button to its container's bounds (at least 48dp each way), once
 * the layout has given both their sizes.
 */
class TouchAreaExpander implements Runnable {

    final WebViewActivity activity;
    final View button;
    final View container;

    TouchAreaExpander(final WebViewActivity activity, final View button, final View container) {
        this.activity = activity;
        this.button = button;
        this.container = container;
    }

    @Override
    public void run() {
        final Rect area = new Rect();
        button.getHitRect(area);
        // 48dp converted to pixels for the current screen density; for example, density 3 gives
        // 144 px.
        final int minimum = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                activity.getResources().getDisplayMetrics());
        // Half the shortfall is added on each side. For example, a 100 px wide button with a 144
        // px minimum grows 22 px left and right, while a button already wider than the minimum
        // grows 0.
        final int growX = Math.max(0, (minimum - area.width()) / 2);
        final int growY = Math.max(0, (minimum - area.height()) / 2);
        // The edges are clamped to the container's size, so near a border the area can end up
        // smaller than the minimum.
        area.left = Math.max(0, area.left - growX);
        area.top = Math.max(0, area.top - growY);
        area.right = Math.min(container.getWidth(), area.right + growX);
        area.bottom = Math.min(container.getHeight(), area.bottom + growY);
        // A container holds a single TouchDelegate, so this replaces any delegate set earlier.
        container.setTouchDelegate(new TouchDelegate(area, button));
    }
}
