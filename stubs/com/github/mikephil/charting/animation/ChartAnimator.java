// Stand-in for MPAndroidChart (bar charts only, the members the chart widget and its renderers use; short
// names where the app calls obfuscated ones): grows the drawn data from 0 to its full size (phases X and Y).
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/**
 * Keeps the two draw phases that grow the chart from 0 to 1, and redraws through the listener on
 * each frame of the longer animation.
 */
public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener mListener;
    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator animatorX = ValueAnimator.ofFloat(0f, 1f);
        animatorX.setDuration(durationMillisX);
        animatorX.addUpdateListener(animation -> mPhaseX = (float) animation.getAnimatedValue());
        ValueAnimator animatorY = ValueAnimator.ofFloat(0f, 1f);
        animatorY.setDuration(durationMillisY);
        animatorY.addUpdateListener(animation -> mPhaseY = (float) animation.getAnimatedValue());
        if (durationMillisX > durationMillisY) {
            animatorX.addUpdateListener(mListener);
        } else {
            animatorY.addUpdateListener(mListener);
        }
        mPhaseX = 0f;
        mPhaseY = 0f;
        animatorX.start();
        animatorY.start();
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
