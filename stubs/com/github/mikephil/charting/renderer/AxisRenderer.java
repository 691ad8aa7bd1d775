// Stand-in for MPAndroidChart (bar charts only, the members the chart widget and its renderers use; short
// names where the app calls obfuscated ones): draws an axis: its labels, grid lines and axis line.
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer extends Renderer {
    protected AxisBase mAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        super(viewPortHandler);
        mTrans = trans;
        mAxis = axis;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint();
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getPaintAxisLabels() {
        return mAxisLabelPaint;
    }

    public Transformer getTransformer() {
        return mTrans;
    }

    /** Applies the axis' text settings to the label paint. */
    protected void prepareLabelPaint() {
        mAxisLabelPaint.setTypeface(mAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mAxis.getTextSize());
        mAxisLabelPaint.setColor(mAxis.getTextColor());
    }

    protected void prepareGridPaint() {
        mGridPaint.setColor(mAxis.getGridColor());
        // Sets no stroke width here, while MPAndroidChart's grid drawing also applies the axis'
        // grid line width.
        mGridPaint.setPathEffect(mAxis.getGridDashPathEffect());
    }
}
