// Stand-in for MPAndroidChart (bar charts only, the members the chart widget and its renderers use; short
// names where the app calls obfuscated ones): draws the x labels below (or above) the content, one at each whole x value in view.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {
    protected XAxis mXAxis;
    private final Rect textBounds = new Rect();

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Height the labels need under the content. */
    public float getRequiredHeight() {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return 0f;
        }
        prepareLabelPaint();
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        return (fm.descent - fm.ascent) + mXAxis.getYOffset() * 2f;
    }

    /** Draws the labels for the x values from lowestX to highestX. */
    public void renderAxisLabels(Canvas c, float lowestX, float highestX) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        prepareLabelPaint();
        float step = mXAxis.isGranularityEnabled() ? Math.max(mXAxis.getGranularity(), 1e-3f) : 1f;
        float first = (float) Math.ceil(lowestX / step) * step;
        // BOTH_SIDED and BOTTOM_INSIDE both fall to the bottom-outside place here, and TOP_INSIDE
        // to the top-outside one, while MPAndroidChart draws BOTH_SIDED labels on both edges and
        // the INSIDE positions within the content.
        boolean bottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP
                && mXAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        float y = bottom ? mViewPortHandler.contentBottom() + mXAxis.getYOffset()
                : mViewPortHandler.contentTop() - mXAxis.getYOffset() - getRequiredHeight() / 2f;
        MPPointF anchor = new MPPointF(0.5f, 0f);
        for (float value = first; value <= highestX; value += step) {
            float[] pts = {value, 0f};
            mTrans.pointValuesToPixel(pts);
            String label = mXAxis.getValueFormatter().getAxisLabel(value, mXAxis);
            drawLabel(c, label, pts[0], y, anchor, mXAxis.getLabelRotationAngle());
        }
    }

    /** Draws one label; the anchor places the text box around x, y (0.5, 0: centred, top at y). */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        if (formattedLabel == null || formattedLabel.isEmpty()) {
            return;
        }
        mAxisLabelPaint.getTextBounds(formattedLabel, 0, formattedLabel.length(), textBounds);
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        float baseline = y - fm.ascent - anchor.y * (fm.descent - fm.ascent);
        float drawX = x + (0.5f - anchor.x) * textBounds.width();
        if (angleDegrees != 0f) {
            c.save();
            c.rotate(angleDegrees, x, y);
            c.drawText(formattedLabel, drawX, baseline, mAxisLabelPaint);
            c.restore();
        } else {
            c.drawText(formattedLabel, drawX, baseline, mAxisLabelPaint);
        }
    }
}
