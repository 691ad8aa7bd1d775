/*
 * Points may be added from any thread. addPossibleResultPoint appends under a lock on the list and
 * posts a redraw, while onDraw on the UI thread draws every stored point under the same lock.
 */
package com.google.zxing.client.androids;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay on the camera preview that draws the possible result points reported while decoding.
 */
public final class ViewfinderView extends View {
    /**
     * Caps the list. Once a 21st point arrives, the oldest is removed, so at most 20 recent points
     * are drawn.
     */
    private static final int MAX_RESULT_POINTS = 20;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
            if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
                possibleResultPoints.remove(0);
            }
        }
        // postInvalidate can be called off the UI thread, unlike invalidate.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (possibleResultPoints) {
            for (ResultPoint point : possibleResultPoints) {
                // Each point is a yellow circle of radius 6 px drawn at the point's own
                // coordinates, with no scaling to the view.
                canvas.drawCircle(point.getX(), point.getY(), 6.0f, paint);
            }
        }
    }
}
