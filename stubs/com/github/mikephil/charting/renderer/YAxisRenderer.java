// Stand-in for MPAndroidChart (bar charts only, the members the chart widget and its renderers use; short
// names where the app calls obfuscated ones): draws a y axis' labels beside the content and its horizontal grid lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {
    protected YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
    }

    /** Width the labels need beside the content (0 when they sit inside or are off). */
    public float getRequiredWidth() {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()
                || mYAxis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        prepareLabelPaint();
        return mYAxis.X(mAxisLabelPaint);
    }

    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) {
            return;
        }
        prepareGridPaint();
        Path path = new Path();
        for (int i = 0; i < mYAxis.getLabelCount(); i++) {
            float[] pts = {0f, mYAxis.labelValue(i)};
            mTrans.pointValuesToPixel(pts);
            path.reset();
            path.moveTo(mViewPortHandler.contentLeft(), pts[1]);
            path.lineTo(mViewPortHandler.contentRight(), pts[1]);
            c.drawPath(path, mGridPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) {
            return;
        }
        // Takes the grid colour and no width in this stub, while MPAndroidChart paints the axis
        // line in the axis' own line colour and width.
        mAxisLinePaint.setColor(mYAxis.getGridColor());
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT
                ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        prepareLabelPaint();
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float x;
        if (left) {
            mAxisLabelPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = outside ? mViewPortHandler.contentLeft() - mYAxis.getXOffset() : mViewPortHandler.contentLeft() + mYAxis.getXOffset();
        } else {
            mAxisLabelPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = outside ? mViewPortHandler.contentRight() + mYAxis.getXOffset() : mViewPortHandler.contentRight() - mYAxis.getXOffset();
        }
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        float centerOffset = -(fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < mYAxis.getLabelCount(); i++) {
            // Evenly spread values here, while MPAndroidChart rounds the interval to readable
            // steps, so its labels need not match these.
            float value = mYAxis.labelValue(i);
            float[] pts = {0f, value};
            mTrans.pointValuesToPixel(pts);
            c.drawText(mYAxis.getValueFormatter().getAxisLabel(value, mYAxis), x, pts[1] + centerOffset, mAxisLabelPaint);
        }
    }
}
