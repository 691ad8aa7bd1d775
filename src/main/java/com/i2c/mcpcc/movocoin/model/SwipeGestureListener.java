/*
 * Turns raw touch events on a view into three callbacks: single tap, swipe right and swipe left.
 * Each event goes to a GestureDetector whose inner listener classifies the motion. Subclasses
 * implement the abstract callbacks and register an instance as the view's touch listener.
 */
package com.i2c.mcpcc.movocoin.model;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class SwipeGestureListener implements View.OnTouchListener {

    private final GestureDetector detector;

    public SwipeGestureListener(Context context) {
        detector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 50;
        private boolean swipeHandled;

        @Override
        public boolean onDown(MotionEvent e) {
            // onDown must return true, or the detector drops the rest of the gesture. Clearing the
            // flag here lets each new touch fire one swipe.
            swipeHandled = false;
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onSingleTap();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float deltaX = e2.getX() - e1.getX();
            float deltaY = e2.getY() - e1.getY();
            // Only mostly horizontal moves count. For example, deltaX -80 and deltaY 20 passes
            // this test, exceeds 50 and fires onSwipeLeft once. Later scroll events in the same
            // gesture see swipeHandled and return false.
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                if (Math.abs(deltaX) > SWIPE_THRESHOLD && !swipeHandled) {
                    swipeHandled = true;
                    if (deltaX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
            }
            return false;
        }
    }

    public abstract void onSingleTap();

    public abstract void onSwipeRight();

    public abstract void onSwipeLeft();
}
