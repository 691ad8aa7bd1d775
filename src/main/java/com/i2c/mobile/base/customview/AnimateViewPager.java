/*
 * Makes page changes of a ViewPager animate over a fixed, adjustable time. During construction,
 * init uses reflection to swap the pager's private scroller field for a FixedSpeedScroller with a
 * decelerating interpolator. That scroller ignores whatever duration the pager requests and uses
 * its own stored value. setScrollDuration changes that value for later page changes. If the swap
 * throws, the error is logged and the pager keeps its own scroller.
 */
package com.i2c.mobile.base.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.i2c.mobile.base.util.BaseMethods;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class AnimateViewPager extends ViewPagerWrapContent {
    /**
     * Scroller that init installs into the pager; setScrollDuration reaches it through this field.
     */
    private FixedSpeedScroller mScroller = null;

    public AnimateViewPager(Context context) {
        super(context);
        // init runs after super, so getContext already returns the pager's context.
        init();
    }

    public AnimateViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * initialize the FixedSpeedScroller instance and add it to ViewPager using Java-Reflection concept
     */
    private void init() {

        AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {

                try {
                    // getDeclaredField finds only fields declared on the named class, not
                    // inherited ones, so the lookup targets ViewPager.class rather than
                    // getClass().
                    Field scroller = ViewPager.class.getDeclaredField("mScroller");
                    // The field is private, so access checks must be lifted before set can write
                    // it.
                    scroller.setAccessible(true);

                    mScroller = new FixedSpeedScroller(getContext(), new DecelerateInterpolator());
                    // Replaces the scroller on this instance only, so every later smooth scroll of
                    // this pager goes through FixedSpeedScroller.
                    scroller.set(AnimateViewPager.this, mScroller);
                } catch (ReflectiveOperationException | SecurityException | IllegalArgumentException e) {
                    // The failure is only logged, and construction continues.
                    BaseMethods.debugLogE(AnimateViewPager.class.getSimpleName(), e.getLocalizedMessage());
                }

                return "";
            }
        });
    }

    /**
     * set the scroll duration for ViewPager animation
     *
     * @param duration
     */
    public void setScrollDuration(int duration) {
        mScroller.setScrollDuration(duration);
    }

    /**
     * class used to set the time for animation
     */
    private class FixedSpeedScroller extends Scroller {

        /**
         * Duration in milliseconds applied to every scroll; it stays 500 until setScrollDuration
         * changes it.
         */
        private int mDuration = 500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        public void setScrollDuration(int duration) {
            mDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {

            // The duration the pager passes is discarded, so a request for 200 ms still runs for
            // mDuration, 500 ms by default.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void startScroll(int startX, int startY, int dx, int dy) {

            // The four-argument form is also forced to mDuration instead of Scroller's default
            // duration.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
}
