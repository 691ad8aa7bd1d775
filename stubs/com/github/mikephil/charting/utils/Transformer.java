// Stand-in for MPAndroidChart (bar charts only, the members the chart widget and its renderers use; short
// names where the app calls obfuscated ones): maps values (x, y) to pixels in the content rectangle and back.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private final Matrix mMatrixValueToPx = new Matrix();
    private final Matrix mMatrixPxToValue = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Shows x from xMin over deltaX and y from yMin over deltaY in the content rectangle. */
    public void prepareMatrixValuePx(float xMin, float deltaX, float yMin, float deltaY) {
        float scaleX = mViewPortHandler.contentWidth() / (deltaX == 0 ? 1 : deltaX);
        float scaleY = mViewPortHandler.contentHeight() / (deltaY == 0 ? 1 : deltaY);
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xMin, -yMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
        mMatrixValueToPx.postTranslate(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
        mMatrixValueToPx.invert(mMatrixPxToValue);
    }

    /** Turns x, y value pairs into pixels in place. */
    public void pointValuesToPixel(float[] pts) {
        // Maps through the value matrix only, while MPAndroidChart also applies the view port's
        // touch (zoom and pan) matrix and an offset matrix.
        mMatrixValueToPx.mapPoints(pts);
    }

    public void rectValueToPixel(RectF r) {
        mMatrixValueToPx.mapRect(r);
    }

    /** Turns pixel pairs into values in place. */
    public void pixelsToValue(float[] pixels) {
        mMatrixPxToValue.mapPoints(pixels);
    }
}
