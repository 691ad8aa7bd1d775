// Stand-in for MPAndroidChart (bar charts only, the members the chart widget and its renderers use; short
// names where the app calls obfuscated ones): draws each bar as a filled rectangle in its data set's colour (values above the bars if enabled).
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {
    protected BarDataProvider mChart;
    protected BarBuffer[] mBarBuffers;
    protected RectF mBarRect = new RectF();
    protected Paint mShadowPaint;
    protected Paint mBarBorderPaint;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mShadowPaint = new Paint();
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setColor(0x11000000);
        mBarBorderPaint = new Paint();
        mBarBorderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void initBuffers() {
        BarData barData = mChart.getBarData();
        mBarBuffers = new BarBuffer[barData.getDataSetCount()];
        for (int i = 0; i < mBarBuffers.length; i++) {
            // Four floats per entry with no room for stacks, while MPAndroidChart also multiplies
            // by the stack size for stacked sets.
            mBarBuffers[i] = new BarBuffer(barData.getDataSetByIndex(i).getEntryCount() * 4);
        }
    }

    @Override
    public void drawData(Canvas c) {
        BarData barData = mChart.getBarData();
        if (mBarBuffers == null || mBarBuffers.length != barData.getDataSetCount()) {
            initBuffers();
        }
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            IBarDataSet set = barData.getDataSetByIndex(i);
            if (set.isVisible()) {
                drawDataSet(c, set, i);
            }
        }
    }

    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.a(dataSet.getAxisDependency());
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        for (int j = 0; j < buffer.size(); j += 4) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue;
            }
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                break;
            }
            if (mChart.isDrawBarShadowEnabled()) {
                c.drawRect(buffer.buffer[j], mViewPortHandler.contentTop(), buffer.buffer[j + 2],
                        mViewPortHandler.contentBottom(), mShadowPaint);
            }
            mRenderPaint.setColor(dataSet.getColor(j / 4));
            // Fills only, while MPAndroidChart also strokes a border when the data set's border
            // width is above zero.
            c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BarData barData = mChart.getBarData();
        float offset = 4f * Resources.getSystem().getDisplayMetrics().density;
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            IBarDataSet set = barData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled() || mBarBuffers == null || i >= mBarBuffers.length) {
                continue;
            }
            BarBuffer buffer = mBarBuffers[i];
            for (int j = 0; j + 3 < buffer.size() && j / 4 < set.getEntryCount(); j += 4) {
                float x = (buffer.buffer[j] + buffer.buffer[j + 2]) / 2f;
                if (x < mViewPortHandler.contentLeft() || x > mViewPortHandler.contentRight()) {
                    continue;
                }
                float y = mChart.isDrawValueAboveBarEnabled() ? buffer.buffer[j + 1] - offset
                        : buffer.buffer[j + 1] + offset + mValuePaint.getTextSize();
                // Prints the raw float in this stub, while MPAndroidChart formats the value
                // through the data set's value formatter.
                c.drawText(String.valueOf(set.getEntryForIndex(j / 4).getY()), x, y, mValuePaint);
            }
        }
    }
}
