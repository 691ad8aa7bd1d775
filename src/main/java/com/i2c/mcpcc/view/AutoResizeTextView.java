/*
 * preferredTextSize holds the size that was asked for, in pixels; each layout pass measures the
 * text with a copy of the paint and lowers the size in one-pixel steps until it fits or reaches
 * half of the preferred size.
 */
package com.i2c.mcpcc.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.i2c.mobile.base.widget.BaseTextView;

/**
 * Text view of the toolbar that shrinks its text (down to half of the size it was given) so that
 * the text fits its width on one line.
 */
public class AutoResizeTextView extends BaseTextView {

    private static final float MIN_SIZE_RATIO = 0.5f;
    private static final float STEP_PX = 1f;
    private float preferredTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        preferredTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preferredTextSize = getTextSize();
    }

    /**
     * Runs for every size set from outside (TextView's setTextSize(float) also lands here), so
     * that size becomes the preferred one; fitText calls super directly so that shrinking never
     * overwrites it.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        preferredTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight());
    }

    private void fitText(int availableWidth) {
        if (availableWidth <= 0 || getText() == null || preferredTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        TextPaint paint = new TextPaint(getPaint());
        float size = preferredTextSize;
        float minSize = preferredTextSize * MIN_SIZE_RATIO;
        paint.setTextSize(size);
        // Example: a preferred 40 px gives a floor of 20 px, so there are at most 20 steps; with a
        // floor of 20.5 px the last step can end at 20 px, half a pixel below it.
        while (size > minSize && paint.measureText(text) > availableWidth) {
            size -= STEP_PX;
            paint.setTextSize(size);
        }
        // Only a changed size is applied, since setting it asks for a new layout; the next
        // onLayout then reaches the same size and stops there instead of looping.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
