/*
 * Draws each bar of a bar data set as a stack of coloured bands rather than one fill. When the
 * colour list or the fraction list is unset, the stock renderer draws instead. Callers set the
 * lists and the corner radius before the chart draws. drawDataSet fills the bar buffer and
 * converts it to pixels. It then walks the fractions of each visible bar and paints the top band
 * through drawRoundedTop, so only the top of the whole bar gets rounded corners.
 */
package com.i2c.mobile.base.formatter;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Bar renderer of the chart widget: each bar is split into coloured segments (bar i: segment k
 * starts at fraction percentage[i][k] of the bar's height, counted from the bottom, and ends where
 * the next one starts, the last at the top; its colour is colorList[i][k]), and the bar's top
 * corners are rounded with the given radius (pixels).
 */
public class CustomBarChartRenderer extends BarChartRenderer {

    /**
     * The outer index is the bar and the inner index the band, from bottom to top. The setter
     * stores the caller's list reference itself.
     */
    private List<List<Integer>> colorList;
    /**
     * Start fractions of the bands for each bar, 0 at the bottom and 1 at the top. A band whose
     * next start is not higher is skipped.
     */
    private List<List<Float>> percentage;
    private float radius;
    /**
     * Reused for every plain band, so drawing does not allocate a rectangle per segment.
     */
    private final RectF segment = new RectF();

    public CustomBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setColorList(List<List<Integer>> colorList) {
        this.colorList = colorList;
    }

    public void setPercentage(List<List<Float>> percentage) {
        this.percentage = percentage;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        // Without both lists the library's own bar drawing runs, so both setters must be called
        // before the chart draws for any bands to appear.
        if (colorList == null || percentage == null) {
            super.drawDataSet(c, dataSet, index);
            return;
        }
        Transformer trans = mChart.a(dataSet.getAxisDependency());
        BarBuffer buffer = mBarBuffers[index];
        // The animator phases scale the buffered bars, so bars grow with the chart animation as
        // they do in the stock renderer.
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        // feed writes four floats per entry (left, top, right, bottom) in value space, and
        // pointValuesToPixel turns them into screen pixels in place.
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        for (int j = 0; j < buffer.size(); j += 4) {
            float left = buffer.buffer[j], top = buffer.buffer[j + 1], right = buffer.buffer[j + 2], bottom = buffer.buffer[j + 3];
            // A bar whose right edge lies left of the visible area is skipped.
            if (!mViewPortHandler.isInBoundsLeft(right)) {
                continue;
            }
            // The first bar whose left edge lies past the right edge ends the loop, so bars are
            // taken to be ordered by x.
            if (!mViewPortHandler.isInBoundsRight(left)) {
                break;
            }
            // Bars match the outer lists by position: buffer offset 8 is bar 2 and uses
            // percentage.get(2) and colorList.get(2).
            int bar = j / 4;
            List<Float> starts = bar < percentage.size() ? percentage.get(bar) : null;
            List<Integer> colors = bar < colorList.size() ? colorList.get(bar) : null;
            // A bar with a missing or empty fraction or colour list is drawn whole in the data
            // set's colour for that index, still with a rounded top.
            if (starts == null || colors == null || starts.isEmpty() || colors.isEmpty()) {
                mRenderPaint.setColor(dataSet.getColor(bar));
                drawRoundedTop(c, left, top, right, bottom);
                continue;
            }
            // Pixel y grows downward, so the height is bottom minus top and the fractions are
            // measured up from bottom.
            float height = bottom - top;
            // Only as many bands as both lists cover are drawn, so 3 fractions and 2 colours give
            // 2 bands and the extra fraction is ignored.
            int last = Math.min(starts.size(), colors.size()) - 1;
            for (int k = 0; k <= last; k++) {
                float from = starts.get(k);
                // Each band ends where the next one starts, and the last band ends at the bar top,
                // fraction 1.
                float to = k < last ? starts.get(k + 1) : 1f;
                // NaN bounds or a band of zero or negative height draw nothing. With fractions [0,
                // 0.5, 0.5] the middle band is skipped and the last runs from 0.5 to 1.
                if (Float.isNaN(from) || Float.isNaN(to) || to <= from) {
                    continue;
                }
                mRenderPaint.setColor(colors.get(k));
                // With bottom 400, top 200 and height 200, a band from 0.25 to 0.75 spans from y
                // 350 up to y 250.
                float segmentBottom = bottom - from * height;
                float segmentTop = bottom - to * height;
                // A band that reaches fraction 1 or above gets the rounded corners, and lower
                // bands stay square, so rounding appears only at the top of the bar.
                if (to >= 1f) {
                    drawRoundedTop(c, left, segmentTop, right, segmentBottom);
                } else {
                    segment.set(left, segmentTop, right, segmentBottom);
                    c.drawRect(segment, mRenderPaint);
                }
            }
        }
    }

    /**
     * Fills the rectangle with mRenderPaint, rounding only its two top corners.
     */
    private void drawRoundedTop(Canvas c, float left, float top, float right, float bottom) {
        // The radius is capped at half the width and at the height, so the corners cannot overrun
        // a narrow or short band. A radius of 12 on a bar 16 px wide and 30 px tall becomes 8.
        float r = Math.min(radius, Math.min((right - left) / 2f, bottom - top));
        // A zero or negative radius falls back to a square rectangle; radius is 0 when setRadius
        // was never called.
        if (r <= 0) {
            c.drawRect(left, top, right, bottom, mRenderPaint);
            return;
        }
        Path path = new Path();
        // The radii array holds x,y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the first two corners are rounded.
        path.addRoundRect(new RectF(left, top, right, bottom), new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
        c.drawPath(path, mRenderPaint);
    }
}
