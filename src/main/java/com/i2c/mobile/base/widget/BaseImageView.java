package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * ImageView that draws a large ProgressBar over its canvas while pBar is non-null.
 */
public class BaseImageView extends ImageView {

    private ProgressBar pBar = new ProgressBar(getContext(), null,
            android.R.attr.progressBarStyleLarge);

    public BaseImageView(Context context) {
        super(context);
    }

    /**
     * Hide the Progress
     */
    public void hideProgress() {
        // Dropping the bar stops it being drawn on the next frame. The redraw loop in onDraw keeps
        // running.
        pBar = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //draw the image itself, the bar goes over it
        super.onDraw(canvas);
        //load the width and height
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        //draw ProgressBar if not null
        if (pBar != null) {
            canvas.save();
            //add params
            pBar.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            //lay the bar out over the canvas, as no parent does it
            pBar.layout(0, 0, width, height);
            //draw the view
            pBar.draw(canvas);
            canvas.restore();
        }

        // Schedules a redraw every 100 ms, even after the progress is hidden, so the spinner can
        // animate.
        postInvalidateDelayed(100);
    }

    /**
     * Show the progress bar
     */
    public void showProgress() {
        pBar = new ProgressBar(getContext(), null,
                android.R.attr.progressBarStyleLarge);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
